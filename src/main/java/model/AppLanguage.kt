package model

/** One row of the language list: flag drawable, English name, code (e.g. "ar"), native name. */
class AppLanguage(
    val flagRes: Int,
    val name: String,
    val code: String,
    var isSelected: Boolean,
    val subtitle: String
) {
    var selected: Boolean
        @JvmName("selectedValue") get() = isSelected
        @JvmName("selectedValue") set(value) {
            isSelected = value
        }
}
