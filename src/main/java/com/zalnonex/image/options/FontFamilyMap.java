package com.zalnonex.image.options;

import com.google.a.s;

/**
 * This class has no members and only fills FontFamily's PARSER field.
 */
final class FontFamilyMap
  implements s<FontFamily>
{
}
