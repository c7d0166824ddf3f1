package com.zalnonex.image.options;

import com.google.a.s;

public enum Alignment
{
  LEFT(1), CENTER(2), RIGHT(3);

  final int number;

  private static s<Alignment> PARSER = new AlignmentMap();

  /**
   * Numbers outside 1..3, such as 0, give null. The parser then keeps them as unknown fields.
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

  private Alignment(int value)
  {
    this.number = value;
  }
}
