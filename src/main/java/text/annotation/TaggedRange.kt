/*
 * Ties an item and a tag to a start-to-end span and rejects reversed spans.
 */
package text.annotation

internal data class TaggedRange(
    val item: Any?,
    val tag: String,
    val start: Int,
    val end: Int
) {
    init {
        // Throws IllegalArgumentException when start exceeds end; start equal to end, an empty
        // range, is allowed.
        require(start <= end) { "Reversed range is not supported" }
    }

    override fun hashCode(): Int {
        var result = item?.hashCode() ?: 0
        result = 31 * result + start
        result = 31 * result + end
        result = 31 * result + tag.hashCode()
        return result
    }

    override fun toString(): String {
        return "Range(item=$item, start=$start, end=$end, tag=$tag)"
    }
}
