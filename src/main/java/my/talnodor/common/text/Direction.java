/*
 * Maps text directions to and from the Unicode left-to-right and right-to-left mark characters,
 * U+200E and U+200F. UNDEFINED has no mark, so getCode returns the caller's default for it.
 */
package my.talnodor.common.text;

public enum Direction {
  LTR,
  RTL, 
  UNDEFINED;

  public static boolean isCode(char c) {
    return c == 0x200e || c == 0x200f;
  }

  public static Direction valueOfCode(char c) {
    switch (c) {
    case 0x200e:
      return Direction.LTR;
    case 0x200f:
      return Direction.RTL;
    default:
      return Direction.UNDEFINED;
    }
  }

  public char getCode(char defaultCode) {
    switch (this) {
    case LTR:
      return 0x200e;
    case RTL:
      return 0x200f;
    default:
      return defaultCode;
    }
  }

}
