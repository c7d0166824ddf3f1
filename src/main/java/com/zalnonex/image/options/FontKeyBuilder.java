/*
 * Builder for FontKey: bitField0 and url mirror the message's presenceBits and url. mergeFrom
 * copies url only when the other message has it set and appends that message's unknown bytes, and
 * buildPartial copies both fields into a new FontKey.
 */
package com.zalnonex.image.options;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.UninitializedMessageException;

/**
 * Builder of FontKey. A url set in the merged message replaces this one's.
 */
public final class FontKeyBuilder extends GeneratedMessageLite.Builder<FontKey, FontKeyBuilder>
{
  private int bitField0;
  private String url = "";

  FontKeyBuilder() {
  }

  @Override
  public FontKeyBuilder mergeFrom(FontKey other) {
    if ((other.presenceBits & 0x1) == 1) {
      this.bitField0 |= 1;
      this.url = other.url;
    }
    setUnknownFields(getUnknownFields().concat(other.unknownFields));
    return this;
  }

  @Override
  public FontKeyBuilder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
    throws InvalidProtocolBufferException
  {
    FontKey parsedMessage = null;
    try {
      parsedMessage = FontKey.PARSER.parsePartialFrom(input, extensionRegistry);
    } catch (InvalidProtocolBufferException e) {
      // On a parse error the partly read message is still merged in the finally block before the
      // exception leaves.
      parsedMessage = (FontKey) e.getUnfinishedMessage();
      throw e;
    } finally {
      if (parsedMessage != null) {
        mergeFrom(parsedMessage);
      }
    }
    return this;
  }

  @Override
  public FontKey buildPartial() {
    FontKey result = new FontKey(this);
    result.presenceBits = this.bitField0;
    result.url = this.url;
    return result;
  }

  @Override
  public FontKey build() {
    FontKey result = buildPartial();
    // isInitialized always returns true, so build never throws here.
    if (!result.isInitialized()) {
      throw new UninitializedMessageException(result);
    }
    return result;
  }

  @Override
  public FontKeyBuilder clone() {
    // Goes through buildPartial, so the fields and unknown bytes are copied into a fresh builder.
    return new FontKeyBuilder().mergeFrom(buildPartial());
  }

  @Override
  public boolean isInitialized() {
    return true;
  }

  @Override
  public FontKey getDefaultInstanceForType() {
    return FontKey.getDefaultInstance();
  }
}
