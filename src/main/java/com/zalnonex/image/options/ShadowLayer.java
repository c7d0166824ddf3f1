/*
 * Holds one shadow layer as a protobuf lite message with four fields, each tracked by a bit in
 * presenceBits. The private stream constructor reads fixed32 tags, sets a bit per field it finds
 * and copies every other field into unknownFields. writeTo and getSerializedSize use the same bits
 * to choose what to write and count, then append the unknown bytes. ShadowLayerParser and
 * ShadowLayerBuilder reach the private constructors through the constructors that take a marker
 * byte. writeTo computes and memoizes the size before it writes anything.
 */
package com.zalnonex.image.options;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.ObjectStreamException;

/**
 * Shadow layer with float radius, dx and dy and an int color. Each field is written only when its
 * presence bit is set.
 */
public final class ShadowLayer extends GeneratedMessageLite
  implements ShadowLayerOrBuilder
{
  /**
   * Bits are 1 radius, 2 dx, 4 dy and 8 color.
   */
  int presenceBits;
  /**
   * ShadowLayerParser calls the marker constructor, so every stream parse, including
   * ShadowLayerBuilder.mergeFromStream, ends in the private constructor below.
   */
  public static Parser<ShadowLayer> PARSER = new ShadowLayerParser();
  /**
   * Holds the raw bytes of fields with unrecognised tags, which writeTo re-emits after the known
   * fields.
   */
  final ByteString unknownFields;
  public float radius;
  public float dx;
  public float dy;
  public int color;
  private static final ShadowLayer DEFAULT_INSTANCE;
  /**
   * Holds -1 until isInitialized first runs, then 1 for true.
   */
  private byte memoizedIsInitialized = -1;
  /**
   * Holds -1 until getSerializedSize first computes the size, which every later call returns.
   */
  private int memoizedSerializedSize = -1;

  /**
   * Reads until tag 0 (end of input) or until skipField returns false, then stores the collected
   * unknown fields.
   */
  private ShadowLayer(CodedInputStream input)
    throws InvalidProtocolBufferException
  {
    initFields();
    ByteString.Output unknownFieldsOutput = ByteString.newOutput();
    // Unknown fields are buffered here and turned into unknownFields in the finally block, so the
    // order of unknown bytes is kept.
    CodedOutputStream unknownFieldsCodedOutput = CodedOutputStream.newInstance(unknownFieldsOutput, 4096);
    try
    {
      boolean done = false;

      while (!done) {
        int tag = input.readTag();
        switch (tag)
        {
        case 0:
          done = true;
          break;
        // Tag 13 = 1<<3 | 5 is field 1 as four fixed bytes, like every field here.
        case 13:
          this.presenceBits |= 1;
          this.radius = Float.intBitsToFloat(input.readFixed32()); break;
        // Fields 2, 3 and 4 use the same fixed32 wire type, for example 37 = 4<<3 | 5.
        case 21:
          this.presenceBits |= 2;
          this.dx = Float.intBitsToFloat(input.readFixed32()); break;
        case 29:
          this.presenceBits |= 4;
          this.dy = Float.intBitsToFloat(input.readFixed32()); break;
        case 37:
          this.presenceBits |= 8;
          // Color keeps the raw 32-bit int and is not converted to float.
          this.color = input.readFixed32(); break;
        default:
          // skipField copies the field into the unknown output and returns true; on an end-group
          // tag it returns false, which ends the loop.
          if (input.skipField(tag, unknownFieldsCodedOutput)) break;
          done = true;
        }
      }
    }
    catch (InvalidProtocolBufferException e)
    {
      // The partly parsed layer is attached before the exception is rethrown.
      e.setUnfinishedMessage(this);
      throw e;
    }
    catch (IOException e) {
      // Other I/O errors are wrapped so callers only see InvalidProtocolBufferException, still
      // carrying the partial layer.
      InvalidProtocolBufferException ex = new InvalidProtocolBufferException(e.getMessage());
      ex.setUnfinishedMessage(this);
      throw ex;
    } finally {
      try {
        unknownFieldsCodedOutput.flush();
      } catch (IOException e) {
        // a failed flush leaves the unknown fields collected so far
      } finally {
        // Set in a nested finally so the final field is assigned on every path, including both
        // exception paths.
        this.unknownFields = unknownFieldsOutput.toByteString();
      }
    }
  }

  /**
   * The marker byte only selects this constructor; ShadowLayerParser passes 0.
   */
  ShadowLayer(CodedInputStream input, byte marker)
    throws InvalidProtocolBufferException
  {
    this(input);
  }

  /**
   * Field values and presenceBits stay unset here; ShadowLayerBuilder.buildPartial fills them
   * after construction.
   */
  private ShadowLayer(GeneratedMessageLite.Builder builder) {
    super(builder);
    this.unknownFields = builder.getUnknownFields();
  }

  ShadowLayer(GeneratedMessageLite.Builder builder, byte marker) {
    this(builder);
  }

  private ShadowLayer()
  {
    this.unknownFields = ByteString.EMPTY;
  }
  public static ShadowLayer getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  @Override
  public ShadowLayer getDefaultInstanceForType() {
    return DEFAULT_INSTANCE;
  }

  private void initFields() { this.radius = 0.0F;
    this.dx = 0.0F;
    this.dy = 0.0F;
    this.color = 0; } 
  public static ShadowLayerBuilder newBuilder() { return new ShadowLayerBuilder(); }

  @Override
  public final void writeTo(CodedOutputStream output)
    throws IOException
  {
    getSerializedSize();
    // Each bit is tested on its own; for example, presenceBits 5 writes radius and dy and skips dx
    // and color.
    if ((this.presenceBits & 0x1) == 1) {
      output.writeFloat(1, this.radius);
    }
    if ((this.presenceBits & 0x2) == 2) {
      output.writeFloat(2, this.dx);
    }
    if ((this.presenceBits & 0x4) == 4) {
      output.writeFloat(3, this.dy);
    }
    if ((this.presenceBits & 0x8) == 8) {
      output.writeFixed32(4, this.color);
    }
    // Unknown fields always come last, so a parse and write round trip keeps them but moves them
    // after the known fields.
    output.writeRawBytes(this.unknownFields);
  }

  @Override
  public final boolean isInitialized()
  {
    byte isInitialized = this.memoizedIsInitialized;
    if (isInitialized == 1) return true;
    if (isInitialized == 0) return false;

    // Nothing here needs checking, so the first call stores 1 and every call returns true.
    this.memoizedIsInitialized = 1;
    return true;
  }

  @Override
  public final int getSerializedSize()
  {
    int size = this.memoizedSerializedSize;
    if (size != -1) return size;

    size = 0;
    if ((this.presenceBits & 0x1) == 1) {
      // Each set field costs four payload bytes plus its tag.
      size += CodedOutputStream.computeTagSize(1) + 4;
    }
    if ((this.presenceBits & 0x2) == 2) {
      size += CodedOutputStream.computeTagSize(2) + 4;
    }
    if ((this.presenceBits & 0x4) == 4) {
      size += CodedOutputStream.computeTagSize(3) + 4;
    }
    if ((this.presenceBits & 0x8) == 8) {
      size += CodedOutputStream.computeTagSize(4) + 4;
    }
    // For radius and color set with no unknown bytes: (1 + 4) + (1 + 4) = 10 bytes, since a tag
    // for field numbers 1 to 15 takes one byte.
    size += this.unknownFields.size();
    this.memoizedSerializedSize = size;
    return size;
  }

  @Override
  protected final Object writeReplace() throws ObjectStreamException
  {
    return super.writeReplace();
  }

  @Override
  public final ShadowLayerBuilder toBuilder() {
    // Only fields whose bits are set reach the builder, and the default instance yields an empty
    // builder because mergeFrom returns early for it.
    return newBuilder().mergeFrom(this);
  }

  @Override
  public final ShadowLayerBuilder newBuilderForType() { return newBuilder(); }

  static
  {
    // Defaults are applied here because the no-arg constructor skips initFields.
    DEFAULT_INSTANCE = new ShadowLayer();
    DEFAULT_INSTANCE.initFields();
  }
}
