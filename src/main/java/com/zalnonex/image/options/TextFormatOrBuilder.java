/*
 * Common read-side type of TextFormat and its builder; it adds no methods.
 */
package com.zalnonex.image.options;

import com.google.protobuf.MessageLiteOrBuilder;

public abstract interface TextFormatOrBuilder
  extends MessageLiteOrBuilder
{
}
