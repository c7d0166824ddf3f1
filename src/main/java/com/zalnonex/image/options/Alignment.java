/*
 * Protobuf enum for text alignment: each constant carries a wire number, and forNumber, which the
 * PARSER map uses, turns a number back into a constant.
 */
package com.zalnonex.image.options;

import com.google.protobuf.Internal.EnumLite;
import com.google.protobuf.Internal.EnumLiteMap;

public enum Alignment implements EnumLite
{
  LEFT(1), CENTER(2), RIGHT(3);

  final int number;

  private static EnumLiteMap<Alignment> PARSER = new AlignmentMap();

  /**
   * Numbers other than 1, 2 or 3 yield null.
   */
  public static Alignment forNumber(int value) {
    Alignment a = null;
    switch (value) {
    case 1:
      a = LEFT; break;
    case 2:
      a = CENTER; break;
    case 3:
      a = RIGHT;
    }

    return a;
  }

  @Override
  public int getNumber() {
    return number;
  }

  private Alignment(int value)
  {
    this.number = value;
  }
}
