/*
 * Wraps a font weight that must lie in 1..1000, throwing IllegalArgumentException otherwise, and
 * orders weights by their number so callers can test thresholds such as >= SemiBold.
 */
package font

data class FontWeight(val weight: Int) :
    Comparable<FontWeight> {
    init {
        require(weight in 1..1000) {
            "Font weight can be in range [1, 1000]. Current value: $weight"
        }
    }

    override fun compareTo(other: FontWeight) = weight.compareTo(other.weight)

    companion object {
        val SemiBold: FontWeight = FontWeight(600)
        val Normal: FontWeight = FontWeight(400)
        // Ascending from 100 to 900 in steps of 100.
        internal val AllWeights = listOf(
            FontWeight(100),
            FontWeight(200),
            FontWeight(300),
            Normal,
            FontWeight(500),
            SemiBold,
            FontWeight(700),
            FontWeight(800),
            FontWeight(900)
        )
    }
}
