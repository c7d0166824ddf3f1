package com.zalnonex.image.options;

import com.google.a.c;
import com.google.a.j;
import com.google.a.n;
import com.google.a.t;

final class ColorParser extends c
{
  @Override
  public final Object a(j input, n extensionRegistry) throws t
  {
    // The extension registry is not passed on, so Color2 parses without one.
    return new Color2(input, (byte) 0);
  }
}
