/*
 * Maps sp to dp by piecewise linear interpolation over paired lookup points, applying the input's
 * sign to a result computed from its magnitude. An exact match returns the table value. Between
 * two points the result is interpolated, and below the first point it is interpolated from the
 * origin. Past the last point, the last point's dp/sp ratio is applied. Results rely on
 * fromSpValues being sorted ascending, as binarySearch requires.
 */
package ui.fontscale

import java.util.Arrays
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sign

class PiecewiseLinearConverter(
    val fromSpValues: FloatArray,
    val toDpValues: FloatArray
) : Converter {

    init {
        require(!(fromSpValues.size != toDpValues.size || fromSpValues.isEmpty())) {
            "Array lengths must match and be nonzero"
        }
    }

    override fun convert(sp: Float): Float {
        val x = abs(sp)
        val sign = sign(sp)

        val index = Arrays.binarySearch(fromSpValues, x)
        if (index >= 0) {
            return sign * toDpValues[index]
        }

        // Example: from [1,2,4], to [2,3,8], sp=3 gives index -3, insertionPoint 2, lowerIndex 1,
        // then t=0.5 and 3+5*0.5=5.5.
        val insertionPoint = -index - 1
        val lowerIndex = insertionPoint - 1

        // Past the last point: extrapolate along the line through the origin and the last point.
        if (lowerIndex >= fromSpValues.size - 1) {
            val end = fromSpValues.size - 1
            val x1 = fromSpValues[end]
            val y1 = toDpValues[end]
            // Multiplying by sp rather than x carries the sign directly, so with the example table
            // sp=-8 gives 8/4*-8=-16.
            return if (x1 == 0f) 0f else y1 / x1 * sp
        }

        val x1: Float
        val x2: Float
        val y1: Float
        val y2: Float

        // Before the first point, interpolate from the origin.
        if (lowerIndex == -1) {
            x1 = 0f
            y1 = 0f
            x2 = fromSpValues[0]
            y2 = toDpValues[0]
        } else {
            x1 = fromSpValues[lowerIndex]
            x2 = fromSpValues[insertionPoint]
            y1 = toDpValues[lowerIndex]
            y2 = toDpValues[insertionPoint]
        }

        val t = if (x1 == x2) {
            0f
        } else {
            (x - x1) / (x2 - x1)
        }
        // t is clamped to [0,1], so the result never leaves the segment between y1 and y2.
        val interpolatedY = (y2 - y1) * max(0f, min(1f, t)) + y1
        return sign * interpolatedY
    }

    override fun equals(obj: Any?): Boolean {
        if (this === obj) return true
        if (obj == null || obj !is PiecewiseLinearConverter) return false

        return fromSpValues.contentEquals(obj.fromSpValues) &&
                toDpValues.contentEquals(obj.toDpValues)
    }

    override fun hashCode(): Int {
        // Combines both arrays' content hashes, consistent with the content-based equals.
        return 31 * fromSpValues.contentHashCode() + toDpValues.contentHashCode()
    }

    override fun toString(): String {
        return "FontScaleConverter{" +
                "fromSpValues=${Arrays.toString(fromSpValues)}" +
                ", toDpValues=${Arrays.toString(toDpValues)}}"
    }
}
