package com.zalnonex.image.options;

import com.google.a.aa;

/**
 * Shared type of TextFormat and TextFormatBuilder. It declares nothing of its own.
 */
public abstract interface TextFormatOrBuilder
  extends aa
{
}
