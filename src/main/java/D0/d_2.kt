/*
 * Keeps a density, font scale and converter, and turns an sp value into pixels with the converter
 * once the check on its unit bits passes.
 */
package D0

data class d_2(
    override val density: Float,
    val fontScale: Float,
    val converter: E0.a_2
) : b_2 {

    override fun m(): Float = fontScale

    override fun e(sp: Long): Float {
        check(h_2.a(g_2.b(sp), 0x100000000L)) { "Only Sp can convert to Px" }
        return converter.a(g_2.c(sp))
    }

    override fun toString(): String =
        "DensityWithConverter(density=$density, fontScale=$fontScale, converter=$converter)"

}
