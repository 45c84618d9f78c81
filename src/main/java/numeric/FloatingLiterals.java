/*
 * Validates floating-point literal text in one left-to-right scan. i_left moves through the
 * trimmed input while i_right marks its last character. After an optional sign, the scan takes a
 * hex mantissa that needs a p exponent, a decimal mantissa, or NaN or Infinity, followed by an
 * optional exponent and an f or d suffix. Each stage either returns early or leaves i_left on the
 * next unread character, and -1 marks a failed stage.
 */
package numeric;

public abstract class FloatingLiterals extends CaptureTimeout {

  /**
   * Determines whether the provided string represents a floating point number.
   */
  public static final boolean isValidFloatLiteral(String s) {
    int i_right = s.length() - 1; // Last index of s
    int i_left; // Current position in s

    // Trim leading space.
    for (i_left = 0; i_left <= i_right && s.charAt(i_left) <= ' '; i_left++) {}

    // Rejects empty or all-whitespace input; any char up to the space character counts as
    // whitespace.
    if (i_left > i_right) {
      return false;
    }

    // Trim trailing space.
    for (; i_right > i_left && s.charAt(i_right) <= ' '; i_right--) {}

    // Determine if the literal is signed.
    if (s.charAt(i_left) == '+' || s.charAt(i_left) == '-') {
      ++i_left;
    }

    // A lone sign such as "-" has nothing left to parse.
    if (i_left > i_right) {
      return false;
    }

    boolean isHex = false;

    // Check if the literal is hexadecimal.
    if (s.charAt(i_left) == '0') {
      int next = i_left + 1;
      if (next > i_right) {
        // A bare zero, e.g. "0" or "-0", is valid on its own.
        return true;
      }
      // ORing with 0x20 lowercases ASCII letters, so both "0x" and "0X" are accepted.
      if ((s.charAt(next) | 0x20) == 'x') {
        i_left += 2;
        int hexEnd;
        for (hexEnd = i_left; hexEnd <= i_right; hexEnd++) {
          char c = s.charAt(hexEnd);
          // Masking to 16 bits makes characters below '0' wrap to large values, so one unsigned
          // comparison per range tests for 0-9 and for a-f/A-F.
          if ((c - '0' & 0xffff) >= 10 && ((c | 0x20) - 'a' & 0xffff) >= 6) {
            break;
          }
        }
        boolean hasHexadecimalDigits = i_left != hexEnd;
        if (hexEnd <= i_right) {
          boolean hasHexadecimalFraction;
          if (s.charAt(hexEnd) == '.') {
            hexEnd++;
            int fractionEnd;
            for (fractionEnd = hexEnd; fractionEnd <= i_right; fractionEnd++) {
              char c = s.charAt(fractionEnd);
              if ((c - '0' & 0xffff) >= 10 && ((c | 0x20) - 'a' & 0xffff) >= 6) {
                break;
              }
            }
            hasHexadecimalFraction = hexEnd != fractionEnd;
            hexEnd = fractionEnd;
          } else {
            hasHexadecimalFraction = false;
          }
          if (hasHexadecimalDigits || hasHexadecimalFraction) {
            i_left = hexEnd;
          } else {
            // Input with neither integer nor fraction hex digits, as in "0x.p1", is rejected.
            i_left = -1;
          }
        } else {
          // A hexadecimal literal needs a binary exponent.
          i_left = -1;
        }
        // A hex mantissa that reaches the end, like "0x1.8", fails because no p exponent follows.
        if (i_left == -1 || i_left > i_right) {
          return false;
        }
        isHex = true;
      }
    }

    // Parse decimal digits.
    if (!isHex) {
      int digitEnd;
      for (digitEnd = i_left; digitEnd <= i_right && (s.charAt(digitEnd) - '0' & 0xffff) < 10; digitEnd++) {}
      boolean hasDecimalDigits = i_left != digitEnd;
      if (digitEnd > i_right) {
        i_left = digitEnd;
      } else {
        boolean hasFractionDigits;
        if (s.charAt(digitEnd) == '.') {
          digitEnd++;
          for (i_left = digitEnd; i_left <= i_right && (s.charAt(i_left) - '0' & 0xffff) < 10; i_left++) {}
          hasFractionDigits = digitEnd != i_left;
        } else {
          i_left = digitEnd;
          hasFractionDigits = false;
        }
        if (!hasDecimalDigits && !hasFractionDigits) {
          // Without digits only NaN or Infinity may follow.
          String special;
          // The remaining length picks the candidate word: three characters for NaN, eight for
          // Infinity.
          if (i_right == i_left + 2) {
            special = "NaN";
          } else if (i_right == i_left + 7) {
            special = "Infinity";
          } else {
            special = null;
          }
          // A match must start exactly at i_left. On success, i_left moves past the end so the
          // check below returns true.
          if (special == null || StringSearch.indexOf(s, special, i_left, false) != i_left) {
            i_left = -1;
          } else {
            i_left = i_right + 1;
          }
        }
      }
      if (i_left == -1) {
        return false;
      }
      // Plain decimal input such as "12" or "1.5" has been consumed entirely.
      if (i_left > i_right) {
        return true;
      }
    }

    // Parse the exponent or the type suffix.
    int exponentPos = i_left + 1;
    int marker = s.charAt(i_left) | 0x20;
    // Any character other than the exponent marker is accepted only as a final f or d on a decimal
    // literal: "2.5f" passes, but "2.5fx" and "2.5q" fail.
    if (marker != (isHex ? 'p' : 'e')) {
      return !isHex && (marker == 'f' || marker == 'd') && exponentPos > i_right;
    }
    if (exponentPos > i_right) {
      return false;
    }
    // A sign after the exponent marker must still be followed by at least one digit, so "1e+" is
    // rejected.
    if (s.charAt(exponentPos) == '+' || s.charAt(exponentPos) == '-') {
      exponentPos = i_left + 2;
      if (exponentPos > i_right) {
        return false;
      }
    }
    int exponentDigitsStart = exponentPos;
    for (; exponentPos <= i_right && (s.charAt(exponentPos) - '0' & 0xffff) < 10; exponentPos++) {}
    // The exponent digits ran to the end, e.g. "1e10" or "0x1p-3".
    if (exponentPos > i_right) {
      return true;
    }
    // One trailing character may remain as an f or d suffix, but only after at least one exponent
    // digit, so "1e5d" passes and "1ed" fails.
    if (exponentPos == i_right) {
      int suffix = s.charAt(exponentPos) | 0x20;
      return exponentPos != exponentDigitsStart && (suffix == 'f' || suffix == 'd');
    }
    return false;
  }

}
