package com.zalnonex.image.options;

import com.google.a.c;
import com.google.a.j;
import com.google.a.n;
import com.google.a.t;

/**
 * Every call parses into a new TextFormat. The byte argument only picks the constructor.
 */
final class TextFormatParser extends c
{
  @Override
  public final Object a(j input, n extensionRegistry) throws t
  {
    return new TextFormat(input, extensionRegistry, (byte) 0);
  }
}
