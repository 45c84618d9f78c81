/*
 * Screen descriptor with a mutable name and a user-tagged flag. Its type and tagger are fixed
 * values, so in practice equality and hashing depend only on name and isUserTagged.
 */
package analytics2

public class ScreenInfo(
   @JvmField
   public var name: String = "",
   @JvmField
   public val isUserTagged: Boolean = false
) {
   // 1 is ACTIVITY_MANUAL, see toString for the other values
   @JvmField
   public val screenTagType: Int = 1
   @JvmField
   public val tagger: String = ""

   public override fun equals(other: Any?): Boolean {
      if (this !== other) {
         if (other is ScreenInfo) {
            // name is a var, so the result of equals and hashCode changes if it is reassigned
            // while the object is held in a hash set or map.
            if (this.name != other.name) {
               return false
            }

            if (this.isUserTagged != other.isUserTagged) {
               return false
            }

            if (this.screenTagType != other.screenTagType) {
               return false
            }

            if (this.tagger != other.tagger) {
               return false
            }
         } else {
            return false
         }
      }

      return true
   }

   public override fun hashCode(): Int {
      val result: Int = this.name.hashCode() * 31 + (if (this.isUserTagged) 1 else 0)
      val typeHash: Int = this.screenTagType.hashCode()
      // 961 is 31 * 31, so two multiplier steps are applied at once before the tagger hash is
      // added.
      return (result * 31 + typeHash) * 961 + this.tagger.hashCode()
   }

   public override fun toString(): String {
      val builder: java.lang.StringBuilder = java.lang.StringBuilder()
      builder.append("Screen(name=")
      builder.append(this.name)
      builder.append(", isUserTagged=")
      builder.append(this.isUserTagged)
      builder.append(", screenTagType=")
      val tagType: Int = this.screenTagType
      val label: String
      // Maps codes 1 to 5 to labels and any other code to "null". With the fixed type 1, the
      // output reads like Screen(name=Home, isUserTagged=true, screenTagType=ACTIVITY_MANUAL,
      // isFragment=false, tagger=).
      if (tagType != 1) {
         if (tagType != 2) {
            if (tagType != 3) {
               if (tagType != 4) {
                  if (tagType != 5) {
                     label = "null"
                  } else {
                     label = "MANUAL"
                  }
               } else {
                  label = "FRAGMENT_AUTO"
               }
            } else {
               label = "FRAGMENT_MANUAL"
            }
         } else {
            label = "ACTIVITY_AUTO"
         }
      } else {
         label = "ACTIVITY_MANUAL"
      }

      builder.append(label)
      // isFragment is literal text, not a field, so it always prints false.
      builder.append(", isFragment=false, tagger=")
      builder.append(this.tagger)
      builder.append(')')
      return builder.toString()
   }
}
