/*
 * Protocol buffer lite message with one optional string field, url, as field 1. Parsing fills url
 * and presenceBits and keeps any other fields as raw unknownFields bytes. writeTo and
 * getSerializedSize emit url only when its presence bit is set, followed by the unknown bytes
 * unchanged. FontKeyBuilder creates instances through the package constructor and then sets
 * presenceBits and url directly.
 */
package com.zalnonex.image.options;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;

/**
 * Key of a custom font: the url it is downloaded from (field 1). TextFormat keeps it as its fontKey.
 */
public final class FontKey extends GeneratedMessageLite
{
  public static Parser<FontKey> PARSER = new AbstractParser<FontKey>() {
    @Override
    public FontKey parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException
    {
      return new FontKey(input);
    }
  };
  private static final FontKey DEFAULT_INSTANCE = new FontKey();
  /** Bit 1 is url. */
  int presenceBits;
  String url = "";
  final ByteString unknownFields;

  private FontKey(CodedInputStream input)
    throws InvalidProtocolBufferException
  {
    ByteString.Output unknownFieldsOutput = ByteString.newOutput();
    CodedOutputStream unknownFieldsCodedOutput = CodedOutputStream.newInstance(unknownFieldsOutput);
    try {
      boolean done = false;
      while (!done) {
        // Tag 10 is field 1 with wire type 2 ((1 << 3) | 2), the length-delimited url; tag 0 means
        // end of input.
        int tag = input.readTag();
        if (tag == 0) {
          done = true;
        } else if (tag == 10) {
          this.presenceBits |= 1;
          this.url = input.readString();
        } else if (!input.skipField(tag, unknownFieldsCodedOutput)) {
          // skipField returns false on an end-group tag, which ends this message.
          done = true;
        }
      }
      unknownFieldsCodedOutput.flush();
    } catch (InvalidProtocolBufferException e) {
      // The partly filled message rides on the exception, so callers such as
      // FontKeyBuilder.mergeFrom can still merge it.
      throw e.setUnfinishedMessage(this);
    } catch (IOException e) {
      throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
    } finally {
      // Set in finally so that even a message left unfinished by an exception carries the unknown
      // bytes read so far.
      this.unknownFields = unknownFieldsOutput.toByteString();
    }
  }

  FontKey(FontKeyBuilder builder) {
    super(builder);
    this.unknownFields = builder.getUnknownFields();
  }

  private FontKey() {
    this.unknownFields = ByteString.EMPTY;
  }

  public static FontKey getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  public static FontKeyBuilder newBuilder(FontKey prototype) {
    return new FontKeyBuilder().mergeFrom(prototype);
  }

  public String getUrl() {
    return url;
  }

  @Override
  public FontKey getDefaultInstanceForType() {
    return DEFAULT_INSTANCE;
  }

  @Override
  public void writeTo(CodedOutputStream output) throws IOException {
    // A url explicitly set to "" is still written, since the presence bit, not the value, decides.
    if ((this.presenceBits & 0x1) == 1) {
      output.writeString(1, this.url);
    }
    output.writeRawBytes(this.unknownFields);
  }

  @Override
  public int getSerializedSize() {
    int size = this.unknownFields.size();
    if ((this.presenceBits & 0x1) == 1) {
      size += CodedOutputStream.computeStringSize(1, this.url);
    }
    return size;
  }

  @Override
  public boolean isInitialized() {
    return true;
  }

  @Override
  public FontKeyBuilder toBuilder() {
    return newBuilder(this);
  }

  @Override
  public FontKeyBuilder newBuilderForType() {
    return new FontKeyBuilder();
  }
}
