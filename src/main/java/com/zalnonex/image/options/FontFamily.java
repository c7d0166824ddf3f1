/*
 * Protobuf enum of font families numbered 1 to 7; getNumber gives the wire number that TextFormat
 * writes, and forNumber, which the PARSER map also uses, maps it back.
 */
package com.zalnonex.image.options;

import com.google.protobuf.Internal.EnumLite;
import com.google.protobuf.Internal.EnumLiteMap;

public enum FontFamily implements EnumLite
{
  DEFAULT(1), DEFAULT_BOLD(2), MONOSPACE(3), SANS_SERIF(4), SERIF(5), SANS_SERIF_BOLD(6), SERIF_BOLD(7);

  final int number;

  private static EnumLiteMap<FontFamily> PARSER = new FontFamilyMap();

  /**
   * Any number outside 1..7, including 0, yields null, and TextFormat's parser then keeps the raw
   * value as an unknown field.
   */
  public static FontFamily forNumber(int value) {
    FontFamily result;
    switch (value) { case 1:
      result = DEFAULT; break;
    case 2:
      result = DEFAULT_BOLD; break;
    case 3:
      result = MONOSPACE; break;
    case 4:
      result = SANS_SERIF; break;
    case 5:
      result = SERIF; break;
    case 6:
      result = SANS_SERIF_BOLD; break;
    case 7:
      result = SERIF_BOLD; break;
    default:
      result = null;
    }

    return result;
  }

  @Override
  public int getNumber() {
    return number;
  }

  private FontFamily(int value)
  {
    this.number = value;
  }
}
