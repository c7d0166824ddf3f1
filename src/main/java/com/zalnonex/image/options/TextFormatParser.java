/*
 * Protobuf parser for TextFormat: parsePartialFrom builds a message straight from the stream, and
 * AbstractParser layers parseFrom for byte arrays and other inputs on top.
 */
package com.zalnonex.image.options;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.InvalidProtocolBufferException;

final class TextFormatParser extends AbstractParser<TextFormat>
{
  @Override
  public final TextFormat parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException
  {
    return new TextFormat(input, extensionRegistry, (byte) 0);
  }
}
