/*
 * Holds annotated text together with a selection clamped into the text's bounds, and compares
 * instances by selection, composition and text.
 */
package app.text

import text.annotation.AnnotatedString
import text.annotation.TextRange

class TextFieldValue(
    val text: AnnotatedString,
    selection: TextRange
) {
    // Clamp the selection to the bounds of the text
    val selection: TextRange = text.text.let { text ->
        val textLength = text.length
        // For text of length 5, a selection (-2, 9) becomes (0, 5); an in-range selection is kept
        // as the same instance.
        val start = selection.start.coerceIn(0, textLength)
        val end = selection.end.coerceIn(0, textLength)
        if (start != selection.start || end != selection.end) TextRange(start, end) else selection
    }
    /**
     * Always null, so equality and the hash depend only on text and selection.
     */
    val composition: TextRange? = null
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TextFieldValue) return false

        return selection == other.selection &&
                composition == other.composition &&
                text == other.text
    }

    override fun hashCode(): Int {
        var result = text.hashCode()
        result = 31 * result + selection.hashCode()
        result = 31 * result + (composition?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "TextFieldValue(text='$text', selection=$selection, composition=$composition)"
    }

}
