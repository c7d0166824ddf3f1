package com.zalnonex.image.options;

import com.google.protobuf.Internal.EnumLiteMap;

/**
 * Looks wire numbers up with FontFamily.forNumber; it fills FontFamily's PARSER field.
 */
final class FontFamilyMap
  implements EnumLiteMap<FontFamily>
{
  @Override
  public FontFamily findValueByNumber(int number) {
    return FontFamily.forNumber(number);
  }
}
