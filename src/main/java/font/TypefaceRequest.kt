/*
 * Bundles the inputs of a typeface lookup as a value key: weight, style code, synthesis code and
 * an opaque loader cache key. The fontFamily argument is accepted but not stored, so it never
 * affects equality, hashing or the printed form.
 */
package font

import prefs.AppPreferences

internal class TypefaceRequest(
    fontFamily: AppPreferences?,
    val fontWeight: FontWeight,
    val fontStyle: Int,
    val fontSynthesis: Int,
    val resourceLoaderCacheKey: Any?,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TypefaceRequest) return false

        if (fontWeight != other.fontWeight) return false
        if (fontStyle != other.fontStyle) return false
        if (fontSynthesis != other.fontSynthesis) return false
        if (resourceLoaderCacheKey != other.resourceLoaderCacheKey) return false

        return true
    }

    /**
     * Folds in the same four fields that equals compares, starting from 0 with multiplier 31, so
     * equal requests hash equally; a null cache key adds 0.
     */
    override fun hashCode(): Int {
        var result = 0
        result = 31 * result + fontWeight.hashCode()
        result = 31 * result + fontStyle
        result = 31 * result + fontSynthesis
        result = 31 * result + (resourceLoaderCacheKey?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        val fontStyleName = when (fontStyle) {
            0 -> "Normal"
            1 -> "Italic"
            else -> "Invalid"
        }
        // Codes 0 to 3 get names; any other value prints as Invalid instead of failing.
        val fontSynthesisName = when (fontSynthesis) {
            0 -> "None"
            1 -> "All"
            2 -> "Weight"
            3 -> "Style"
            else -> "Invalid"
        }
        return "TypefaceRequest(" +
                "fontFamily=null, " +
                "fontWeight=$fontWeight, " +
                "fontStyle=$fontStyleName, " +
                "fontSynthesis=$fontSynthesisName, " +
                "resourceLoaderCacheKey=$resourceLoaderCacheKey" +
                ")"
    }
}
