package com.zalnonex.image.options;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.InvalidProtocolBufferException;

final class ShadowLayerParser extends AbstractParser<ShadowLayer>
{
  @Override
  public final ShadowLayer parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException
  {
    // The extension registry is not passed on, so ShadowLayer parses without one.
    return new ShadowLayer(input, (byte) 0);
  }
}
