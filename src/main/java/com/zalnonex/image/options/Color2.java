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
 * Color with float red, green and blue and an int alpha. Each field is written only when its
 * presence bit is set.
 */
public final class Color2 extends GeneratedMessageLite
  implements OptionsOrBuilder
{
  /**
   * Bits are 1 red, 2 green, 4 blue and 8 alpha.
   */
  int presenceBits;
  public static Parser<Color2> PARSER = new ColorParser();
  final ByteString unknownFields;
  public float red;
  public float green;
  public float blue;
  public int alpha;
  private static final Color2 DEFAULT_INSTANCE;
  private byte memoizedIsInitialized = -1;
  private int memoizedSerializedSize = -1;

  private Color2(CodedInputStream input)
    throws InvalidProtocolBufferException
  {
    initFields();
    ByteString.Output unknownFieldsOutput = ByteString.newOutput();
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
          this.red = Float.intBitsToFloat(input.readFixed32()); break;
        case 21:
          this.presenceBits |= 2;
          this.green = Float.intBitsToFloat(input.readFixed32()); break;
        case 29:
          this.presenceBits |= 4;
          this.blue = Float.intBitsToFloat(input.readFixed32()); break;
        case 37:
          this.presenceBits |= 8;
          // Alpha keeps the raw 32-bit int and is not converted to float.
          this.alpha = input.readFixed32(); break;
        default:
          if (input.skipField(tag, unknownFieldsCodedOutput)) break;
          done = true;
        }
      }
    }
    catch (InvalidProtocolBufferException e)
    {
      // The partly parsed color is attached before the exception is rethrown.
      e.setUnfinishedMessage(this);
      throw e;
    }
    catch (IOException e) {
      InvalidProtocolBufferException ex = new InvalidProtocolBufferException(e.getMessage());
      ex.setUnfinishedMessage(this);
      throw ex;
    } finally {
      try {
        unknownFieldsCodedOutput.flush();
      } catch (IOException e) {
        // a failed flush leaves the unknown fields collected so far
      } finally {
        this.unknownFields = unknownFieldsOutput.toByteString();
      }
    }
  }

  Color2(CodedInputStream input, byte marker)
    throws InvalidProtocolBufferException
  {
    this(input);
  }

  private Color2(GeneratedMessageLite.Builder builder) {
    super(builder);
    this.unknownFields = builder.getUnknownFields();
  }

  Color2(GeneratedMessageLite.Builder builder, byte marker) {
    this(builder);
  }

  private Color2()
  {
    this.unknownFields = ByteString.EMPTY;
  }
  public static Color2 getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  @Override
  public Color2 getDefaultInstanceForType() {
    return DEFAULT_INSTANCE;
  }

  private void initFields() { this.red = 0.0F;
    this.green = 0.0F;
    this.blue = 0.0F;
    this.alpha = 0; } 
  public static OptionsBuilder newBuilder() { return new OptionsBuilder(); }

  @Override
  public final void writeTo(CodedOutputStream output)
    throws IOException
  {
    getSerializedSize();
    if ((this.presenceBits & 0x1) == 1) {
      output.writeFloat(1, this.red);
    }
    if ((this.presenceBits & 0x2) == 2) {
      output.writeFloat(2, this.green);
    }
    if ((this.presenceBits & 0x4) == 4) {
      output.writeFloat(3, this.blue);
    }
    if ((this.presenceBits & 0x8) == 8) {
      output.writeFixed32(4, this.alpha);
    }
    output.writeRawBytes(this.unknownFields);
  }

  @Override
  public final boolean isInitialized()
  {
    byte isInitialized = this.memoizedIsInitialized;
    if (isInitialized == 1) return true;
    if (isInitialized == 0) return false;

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
  public final OptionsBuilder toBuilder() {
    return newBuilder().mergeFrom(this);
  }

  @Override
  public final OptionsBuilder newBuilderForType() { return newBuilder(); }

  static
  {
    // Defaults are applied here because the no-arg constructor skips initFields.
    DEFAULT_INSTANCE = new Color2();
    DEFAULT_INSTANCE.initFields();
  }
}
