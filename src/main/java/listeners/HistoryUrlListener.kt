package listeners

/** Told the address of the history row the user tapped. */
interface HistoryUrlListener {
    fun onHistoryURlClicked(path: String)
}
