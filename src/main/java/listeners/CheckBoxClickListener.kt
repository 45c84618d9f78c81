package listeners

/** A grid file's check box was checked or unchecked. */
interface CheckBoxClickListener {
    fun onCheckBoxClick(path: String, isChecked: Boolean)
}
