/*
 * Holds paragraph-level text settings and rejects a negative line height when one is specified.
 * Equality, hashing and a readable dump cover the six stored settings. Platform style, line-height
 * style and text motion are accepted by the constructor but not kept.
 */
package text.annotation

import checks.Preconditions
import com.bumptech.glide.c_2
import motion.TextMotion
import textstyle.TextAlignHelper
import textstyle.TextDirectionHelper
import textstyle.TextIndent
import units.TextUnits

class ParagraphStyle internal constructor(
    textAlign: Int,
    textDirection: Int,
    lineHeight: Long,
    textIndent: TextIndent?,
    platformStyle: c_2?,
    lineHeightStyle: Preconditions?,
    lineBreak: Int,
    hyphens: Int,
    textMotion: TextMotion?
) {

    /**
     * Alignment code; toString turns it into a name through TextAlignHelper.
     */
    val textAlign: Int = textAlign

    // The direction of the paragraph text.
    val textDirection: Int = textDirection

    // The vertical distance between lines of text.
    val lineHeight: Long = lineHeight

    // The indentation of the paragraph's text relative to the container's edge.
    val textIndent: TextIndent? = textIndent

    // Line breaking configuration.
    val lineBreak: Int = lineBreak

    // Configures how hyphens may be used to break words in lines of text.
    val hyphens: Int = hyphens

    /**
     * Runs on every construction, after the fields above are set; an unspecified line height skips
     * the sign check.
     */
    init {
        if (!TextUnits.areEqual(
                lineHeight,
                TextUnits.UNSPECIFIED
            )
        ) {
            // check throws IllegalStateException, so a line height whose float value is -1f fails
            // while 0f passes.
            check(TextUnits.floatValue(lineHeight) >= 0f) {
                "lineHeight can't be negative (${TextUnits.floatValue(lineHeight)})"
            }
        }
    }


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ParagraphStyle) return false

        // Only the six stored fields are compared, so two styles that differ only in the unstored
        // settings are equal.
        if (textAlign != other.textAlign) return false
        if (textDirection != other.textDirection) return false
        // Line heights are compared through TextUnits.areEqual rather than with raw Long equality.
        if (!TextUnits.areEqual(lineHeight, other.lineHeight)) return false
        if (textIndent != other.textIndent) return false
        if (lineBreak != other.lineBreak) return false
        if (hyphens != other.hyphens) return false

        return true
    }

    override fun hashCode(): Int {
        var result = textAlign
        result = 31 * result + textDirection
        result = 31 * result + lineHeight.hashCode()
        result = 31 * result + (textIndent?.hashCode() ?: 0)
        // The three settings that aren't stored contribute 0 here, matching equals, which ignores
        // them.
        result = 31 * result + 0 // platformStyle
        result = 31 * result + 0 // lineHeightStyle
        result = 31 * result + lineBreak
        result = 31 * result + hyphens
        result = 31 * result + 0 // textMotion

        return result
    }

    override fun toString(): String {
        // lineBreak packs strategy, strictness and word break into its lowest three bytes
        val strategy = when (lineBreak and 0xff) {
            1 -> "Strategy.Simple"
            2 -> "Strategy.HighQuality"
            3 -> "Strategy.Balanced"
            0 -> "Strategy.Unspecified"
            else -> "Invalid"
        }
        // Example: lineBreak 0x010302 gives strategy HighQuality from byte 0x02, strictness Normal
        // from 0x03 and wordBreak None from 0x01.
        val strictness = when ((lineBreak shr 8) and 0xff) {
            1 -> "Strictness.None"
            2 -> "Strictness.Loose"
            3 -> "Strictness.Normal"
            4 -> "Strictness.Strict"
            0 -> "Strictness.Unspecified"
            else -> "Invalid"
        }
        val wordBreak = when ((lineBreak shr 16) and 0xff) {
            1 -> "WordBreak.None"
            2 -> "WordBreak.Phrase"
            0 -> "WordBreak.Unspecified"
            else -> "Invalid"
        }
        // Unlike the lineBreak bytes, hyphens uses Int.MIN_VALUE rather than 0 for unspecified, so
        // 0 prints as Invalid.
        val hyphensName = when (hyphens) {
            1 -> "Hyphens.None"
            2 -> "Hyphens.Auto"
            Int.MIN_VALUE -> "Hyphens.Unspecified"
            else -> "Invalid"
        }
        // The three unstored settings always print as null.
        return "ParagraphStyle(" +
                "textAlign=${(TextAlignHelper.alignName(
                    textAlign
                ))}, " +
                "textDirection=${(TextDirectionHelper.directionName(
                    textDirection
                ))}, " +
                "lineHeight=${TextUnits.format(lineHeight)}, " +
                "textIndent=$textIndent, " +
                "platformStyle=${null}, " +
                "lineHeightStyle=${null}, " +
                "lineBreak=LineBreak(strategy=$strategy, strictness=$strictness, wordBreak=$wordBreak), " +
                "hyphens=$hyphensName, " +
                "textMotion=${null}" +
                ")"
    }
}
