package com.zalnonex.image.options;

import com.google.a.s;

/**
 * This class has no members and only fills Alignment's PARSER field.
 */
final class AlignmentMap
  implements s<Alignment>
{
}
