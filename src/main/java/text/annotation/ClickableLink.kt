/*
 * A link annotation identified by a tag, with equality over tag and style; toString shows only the
 * tag, not the style.
 */
package text.annotation

class ClickableLink(val tag: String, val style: TextLinkStyle?) : LinkAnnotation() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ClickableLink) return false

        if (tag != other.tag) return false
        if (style != other.style) return false

        return true
    }

    /**
     * Hashes the same two fields that equals compares, with a null style contributing 0, so equal
     * links hash alike.
     */
    override fun hashCode(): Int {
        var result = tag.hashCode()
        result = 31 * result + (style?.hashCode() ?: 0)
        result = 31 * result
        return result
    }

    override fun toString(): String {
        return "LinkAnnotation.Clickable(tag=$tag)"
    }
}
