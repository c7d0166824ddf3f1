package com.zalnonex.image.options;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.InvalidProtocolBufferException;

final class ColorParser extends AbstractParser<Color2>
{
  @Override
  public final Color2 parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException
  {
    // The extension registry is not passed on, so Color2 parses without one.
    return new Color2(input, (byte) 0);
  }
}
