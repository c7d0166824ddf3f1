/*
 * Immutable protobuf-lite message describing how text is drawn: font family, alignment, fill and
 * stroke colors, stroke width, a font key, shadow layers, spacing and line metrics, and a brush
 * shader. The stream constructor decodes one tag at a time, sets a presence bit for each field it
 * reads, and copies anything it does not recognize into unknownFields. writeTo and
 * getSerializedSize emit each present field and every shadow layer, then the unknown bytes
 * unchanged. Instances come from that parse through TextFormatParser, or from
 * TextFormatBuilder.buildPartial, which fills the fields and presenceBits after construction.
 */
package com.zalnonex.image.options;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class TextFormat extends GeneratedMessageLite implements TextFormatOrBuilder
{
  /**
   * Bits are 1 fontFamily, 2 alignment, 4 fillColor, 8 strokeColor, 16 strokeWidth, 32 fontKey,
   * 64 maxLines, 128 letterSpacing, 256 lineSpacing, 512 baseline and 1024 brush. shadowLayers has
   * no bit.
   */
  int presenceBits;
  /**
   * Shared parser; parseFrom and the builder's stream merge both go through it.
   */
  public static Parser<TextFormat> PARSER = new TextFormatParser();
  /**
   * Raw bytes of fields this class does not recognize, including enum numbers outside the known
   * range; writeTo appends them after the known fields.
   */
  final ByteString unknownFields;
  public FontFamily fontFamily;
  public Alignment alignment;
  int fillColor;
  int strokeColor;
  float strokeWidth;
  FontKey fontKey;
  /**
   * Never null: it starts as the shared empty list, and once filled by parsing or building it is
   * unmodifiable.
   */
  List<ShadowLayer> shadowLayers;
  int maxLines;
  float letterSpacing;
  float lineSpacing;
  float baseline;
  /**
   * Shared instance with every field at its default and no presence bits, created in the static
   * block.
   */
  private static final TextFormat DEFAULT_INSTANCE;
  ShaderKey brush;
  /**
   * Cached result of isInitialized: -1 means not yet computed, 0 false, 1 true.
   */
  private byte memoizedIsInitialized = -1;
  /**
   * Stays -1 until getSerializedSize first runs; every later call reuses the cached size.
   */
  private int memoizedSerializedSize = -1;

  private TextFormat(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
    throws InvalidProtocolBufferException
  {
    // Defaults go in first, so fields absent from the input keep their default values.
    initFields();
    ByteString.Output unknownFieldsOutput = ByteString.newOutput();
    // Skipped fields and unrecognized enum values are written here in wire format and later become
    // unknownFields.
    CodedOutputStream unknownFieldsCodedOutput = CodedOutputStream.newInstance(unknownFieldsOutput, 4096);
    // Bit 64 here only marks that shadowLayers is a fresh list owned by this parse. It is not a presence
    // bit.
    int mutable_bitField0 = 0;
    try
    {
      boolean done = false;

      while (!done) {
        // A tag is the field number shifted left three bits plus the wire type: 8 is field 1 as a
        // varint, 29 is field 3 as fixed32 (3*8+5), 50 is field 6 as length-delimited (6*8+2), and
        // 0 means end of input.
        int tag = input.readTag();
        switch (tag)
        {
        case 0:
          done = true;
          break;
        case 8:
          int rawValue = input.readEnum();
          FontFamily value = FontFamily.forNumber(rawValue);
          if (value == null) {
            // unrecognized enum numbers are kept as unknown fields
            unknownFieldsCodedOutput.writeRawVarint32(tag);
            unknownFieldsCodedOutput.writeRawVarint32(rawValue);
            break;
          }
          this.presenceBits |= 1;
          this.fontFamily = value; break;
        case 16:
          rawValue = input.readEnum();
          Alignment value1 = Alignment.forNumber(rawValue);
          if (value1 == null) {
            unknownFieldsCodedOutput.writeRawVarint32(tag);
            unknownFieldsCodedOutput.writeRawVarint32(rawValue);
            break;
          }
          this.presenceBits |= 2;
          this.alignment = value1; break;
        case 29:
          this.presenceBits |= 4;
          // Colors are read as 4 raw bytes and keep the full 32-bit pattern, so negative ints are
          // valid.
          this.fillColor = input.readFixed32(); break;
        case 37:
          this.presenceBits |= 8;
          this.strokeColor = input.readFixed32(); break;
        case 45:
          this.presenceBits |= 16;
          // Float fields arrive as fixed32 bits and are converted with Float.intBitsToFloat.
          this.strokeWidth = Float.intBitsToFloat(input.readFixed32()); break;
        case 50:
          FontKeyBuilder subBuilder = null;
          // A repeated fontKey field merges into the earlier value instead of replacing it.
          if ((this.presenceBits & 0x20) == 32) {
            subBuilder = this.fontKey.toBuilder();
          }
          this.fontKey = input.readMessage(FontKey.PARSER, extensionRegistry);
          if (subBuilder != null) {
            subBuilder.mergeFrom(this.fontKey);
            this.fontKey = subBuilder.buildPartial();
          }
          this.presenceBits |= 32; break;
        case 58:
          // The list is allocated only on the first shadow layer, so a message without shadow layers
          // keeps the shared empty list.
          if ((mutable_bitField0 & 0x40) != 64) {
            this.shadowLayers = new ArrayList<>();
            mutable_bitField0 |= 64;
          }
          this.shadowLayers.add(input.readMessage(ShadowLayer.PARSER, extensionRegistry));
          break;
        case 69:
          this.presenceBits |= 64;
          this.maxLines = input.readFixed32(); break;
        case 77:
          this.presenceBits |= 128;
          this.letterSpacing = Float.intBitsToFloat(input.readFixed32()); break;
        case 85:
          this.presenceBits |= 256;
          this.lineSpacing = Float.intBitsToFloat(input.readFixed32()); break;
        case 93:
          this.presenceBits |= 512;
          this.baseline = Float.intBitsToFloat(input.readFixed32()); break;
        case 96:
          rawValue = input.readEnum();
          ShaderKey value2 = ShaderKey.forNumber(rawValue);
          if (value2 == null) {
            unknownFieldsCodedOutput.writeRawVarint32(tag);
            unknownFieldsCodedOutput.writeRawVarint32(rawValue);
            break;
          }
          this.presenceBits |= 1024;
          this.brush = value2; break;
        default:
          // skipField copies the unknown field into the unknown-field output; a false result,
          // returned for an end-group tag, ends the loop.
          if (input.skipField(tag, unknownFieldsCodedOutput)) break;
          done = true;
        }
      }
    }
    catch (InvalidProtocolBufferException e)
    {
      // The partly filled message travels with the exception, so TextFormatBuilder.mergeFromStream
      // can still merge what was read.
      e.setUnfinishedMessage(this);
      throw e;
    }
    catch (IOException e) {
      // Other I/O failures are rewrapped the same way, keeping only the message text.
      InvalidProtocolBufferException ex = new InvalidProtocolBufferException(e.getMessage());
      ex.setUnfinishedMessage(this);
      throw ex;
    } finally {
      // This runs even on failure, so a partial message never exposes a growable shadowLayers list.
      if ((mutable_bitField0 & 0x40) == 64) {
        this.shadowLayers = Collections.unmodifiableList(this.shadowLayers);
      }
      try {
        unknownFieldsCodedOutput.flush();
      } catch (IOException e) {
        // a failed flush leaves the unknown fields collected so far
      } finally {
        // Assigned in the inner finally so the final field gets a value on every path, even when
        // flushing fails.
        this.unknownFields = unknownFieldsOutput.toByteString();
      }
    }
  }

  /**
   * Package-visible entry to the private stream constructor, used by TextFormatParser; the marker
   * byte is ignored.
   */
  TextFormat(CodedInputStream input, ExtensionRegistryLite extensionRegistry, byte marker)
    throws InvalidProtocolBufferException
  {
    this(input, extensionRegistry);
  }

  /**
   * Takes only the unknown fields from the builder; buildPartial assigns every other field and
   * presenceBits after this returns.
   */
  private TextFormat(GeneratedMessageLite.Builder builder) {
    super(builder);
    this.unknownFields = builder.getUnknownFields();
  }

  /**
   * Package-visible entry for TextFormatBuilder.buildPartial; the marker byte is ignored.
   */
  TextFormat(GeneratedMessageLite.Builder builder, byte marker) {
    this(builder);
  }

  /**
   * Used only for the default instance, whose fields the static block then fills with initFields.
   */
  private TextFormat()
  {
    this.unknownFields = ByteString.EMPTY;
  }
  public static TextFormat getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  @Override
  public TextFormat getDefaultInstanceForType() {
    return DEFAULT_INSTANCE;
  }

  /**
   * Parses a whole byte array through PARSER; decoding errors surface as
   * InvalidProtocolBufferException.
   */
  public static TextFormat parseFrom(byte[] data) throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }

  /**
   * Defaults are the DEFAULT font, LEFT alignment, zero numbers, the default FontKey, an empty
   * shadow list and the BRUSH shader, matching the builder's starting values.
   */
  private void initFields() { this.fontFamily = FontFamily.DEFAULT;
    this.alignment = Alignment.LEFT;
    this.fillColor = 0;
    this.strokeColor = 0;
    this.strokeWidth = 0.0F;
    this.fontKey = FontKey.getDefaultInstance();
    this.shadowLayers = Collections.emptyList();
    this.maxLines = 0;
    this.letterSpacing = 0.0F;
    this.lineSpacing = 0.0F;
    this.baseline = 0.0F;
    this.brush = ShaderKey.BRUSH; } 
  public static TextFormatBuilder newBuilder() { return new TextFormatBuilder();
  }

  @Override
  public final void writeTo(CodedOutputStream output) throws IOException
  {
    // Computes and caches the total size before any bytes are written.
    getSerializedSize();
    if ((this.presenceBits & 0x1) == 1) {
      // Enums are written by wire number, which the parser maps back through forNumber.
      output.writeEnum(1, this.fontFamily.number);
    }
    if ((this.presenceBits & 0x2) == 2) {
      output.writeEnum(2, this.alignment.number);
    }
    if ((this.presenceBits & 0x4) == 4) {
      output.writeFixed32(3, this.fillColor);
    }
    if ((this.presenceBits & 0x8) == 8) {
      output.writeFixed32(4, this.strokeColor);
    }
    if ((this.presenceBits & 0x10) == 16) {
      // writeFloat emits the 4-byte fixed32 form that the parser reads back with intBitsToFloat.
      output.writeFloat(5, this.strokeWidth);
    }
    if ((this.presenceBits & 0x20) == 32) {
      output.writeMessage(6, this.fontKey);
    }
    // Every shadow layer is written as field 7 regardless of presence bits. An empty list writes nothing.
    for (int i = 0; i < this.shadowLayers.size(); i++) {
      output.writeMessage(7, this.shadowLayers.get(i));
    }
    if ((this.presenceBits & 0x40) == 64) {
      output.writeFixed32(8, this.maxLines);
    }
    if ((this.presenceBits & 0x80) == 128) {
      output.writeFloat(9, this.letterSpacing);
    }
    if ((this.presenceBits & 0x100) == 256) {
      output.writeFloat(10, this.lineSpacing);
    }
    if ((this.presenceBits & 0x200) == 512) {
      output.writeFloat(11, this.baseline);
    }
    if ((this.presenceBits & 0x400) == 1024) {
      output.writeEnum(12, this.brush.number);
    }
    // Unknown bytes go last and unchanged, so fields kept from parsing are written back.
    output.writeRawBytes(this.unknownFields);
  }

  @Override
  public final boolean isInitialized()
  {
    byte isInitialized = this.memoizedIsInitialized;
    if (isInitialized == 1) return true;
    if (isInitialized == 0) return false;

    // No field is checked, so the first call caches 1 and every call returns true.
    this.memoizedIsInitialized = 1;
    return true;
  }

  @Override
  public final int getSerializedSize()
  {
    int size = this.memoizedSerializedSize;
    if (size != -1) return size;

    // Worked example: with only fillColor and strokeWidth set, each adds 4 bytes plus a 1-byte
    // tag, giving 10, and unknownFields.size() is added at the end.
    size = 0;
    if ((this.presenceBits & 0x1) == 1) {
      size += CodedOutputStream.computeEnumSize(1, this.fontFamily.number);
    }
    if ((this.presenceBits & 0x2) == 2) {
      size += CodedOutputStream.computeEnumSize(2, this.alignment.number);
    }
    if ((this.presenceBits & 0x4) == 4) {
      size += 4 + CodedOutputStream.computeTagSize(3);
    }
    if ((this.presenceBits & 0x8) == 8) {
      size += 4 + CodedOutputStream.computeTagSize(4);
    }
    if ((this.presenceBits & 0x10) == 16) {
      size += 4 + CodedOutputStream.computeTagSize(5);
    }
    if ((this.presenceBits & 0x20) == 32) {
      size += CodedOutputStream.computeMessageSize(6, this.fontKey);
    }
    // Each shadow layer adds its tag, length prefix and body, as computeMessageSize works them
    // out.
    for (int i = 0; i < this.shadowLayers.size(); i++) {
      size += CodedOutputStream.computeMessageSize(7, this.shadowLayers.get(i));
    }
    if ((this.presenceBits & 0x40) == 64) {
      size += 4 + CodedOutputStream.computeTagSize(8);
    }
    if ((this.presenceBits & 0x80) == 128) {
      size += 4 + CodedOutputStream.computeTagSize(9);
    }
    if ((this.presenceBits & 0x100) == 256) {
      size += 4 + CodedOutputStream.computeTagSize(10);
    }
    if ((this.presenceBits & 0x200) == 512) {
      size += 4 + CodedOutputStream.computeTagSize(11);
    }
    if ((this.presenceBits & 0x400) == 1024) {
      size += CodedOutputStream.computeEnumSize(12, this.brush.number);
    }
    size += this.unknownFields.size();
    this.memoizedSerializedSize = size;
    return size;
  }

  @Override
  protected final Object writeReplace() throws ObjectStreamException
  {
    // Java serialization goes through the superclass's replacement object rather than through this
    // class's fields.
    return super.writeReplace();
  }

  @Override
  public final TextFormatBuilder toBuilder() {
    // Merging this into a fresh builder copies only fields with presence bits set, plus all shadow
    // layers and the unknown fields.
    return newBuilder().mergeFrom(this);
  }

  @Override
  public final TextFormatBuilder newBuilderForType() { return newBuilder(); }

  /**
   * Runs after PARSER is created; initFields is needed because the no-argument constructor sets
   * only unknownFields.
   */
  static
  {
    DEFAULT_INSTANCE = new TextFormat();
    DEFAULT_INSTANCE.initFields();
  }
}
