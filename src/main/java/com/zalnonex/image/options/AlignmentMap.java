package com.zalnonex.image.options;

import com.google.protobuf.Internal.EnumLiteMap;

/**
 * Looks wire numbers up with Alignment.forNumber; it fills Alignment's PARSER field.
 */
final class AlignmentMap
  implements EnumLiteMap<Alignment>
{
  @Override
  public Alignment findValueByNumber(int number) {
    return Alignment.forNumber(number);
  }
}
