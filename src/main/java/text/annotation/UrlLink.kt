/*
 * A link annotation carrying a URL and an optional style; equality and hashing cover both fields,
 * while toString prints only the URL.
 */
package text.annotation

class UrlLink(val url: String, val style: TextLinkStyle?) : LinkAnnotation() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UrlLink) return false

        if (url != other.url) return false
        if (style != other.style) return false

        return true
    }

    /**
     * Uses the same two fields as equals, so equal links hash alike; a null style contributes 0.
     */
    override fun hashCode(): Int {
        var result = url.hashCode()
        result = 31 * result + (style?.hashCode() ?: 0)
        result = 31 * result
        return result
    }

    override fun toString(): String {
        return "LinkAnnotation.Url(url=$url)"
    }
}
