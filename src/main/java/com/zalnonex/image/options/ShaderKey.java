package com.zalnonex.image.options;

import com.google.protobuf.Internal.EnumLite;

/**
 * Fill pattern of a TextFormat (field 12), also the key of ShaderCache's shaders.
 */
public enum ShaderKey implements EnumLite
{
  BRUSH(1);

  final int number;

  /**
   * Numbers other than 1 give null. The parser then keeps them as unknown fields.
   */
  public static ShaderKey forNumber(int value) {
    return value == 1 ? BRUSH : null;
  }

  @Override
  public int getNumber() {
    return number;
  }

  private ShaderKey(int value)
  {
    this.number = value;
  }
}
