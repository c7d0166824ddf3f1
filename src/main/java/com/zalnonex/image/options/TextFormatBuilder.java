/*
 * Mutable builder for TextFormat: setters and mergeFrom record each value with a bit in bitField0,
 * and buildPartial copies the values into a new message, translating those bits into the message's
 * presence bits. mergeFrom copies only fields the other message marks present, appends shadow
 * layers and concatenates unknown fields. Stream input is first parsed into a whole TextFormat by
 * TextFormat.PARSER and then merged, so even a failed parse contributes what it read. The shadow
 * list is shared with built messages until the builder has to append to it, and then it takes a
 * private copy.
 */
package com.zalnonex.image.options;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.UninitializedMessageException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class TextFormatBuilder extends GeneratedMessageLite.Builder<TextFormat, TextFormatBuilder>
  implements TextFormatOrBuilder
{
  /**
   * Builder bits differ from TextFormat.presenceBits. Here 64 means shadowLayers is a private growable
   * copy, so maxLines through brush use 128..2048 and shift down one bit in buildPartial.
   */
  public int bitField0;
  private FontFamily fontFamily;
  private Alignment alignment;
  public int fillColor;
  public int strokeColor;
  public float strokeWidth;
  public FontKey fontKey;
  /**
   * Holds either the shared empty list, a list shared with a message, or a private ArrayList when
   * bit 64 is set; only the last is ever modified here.
   */
  public List<ShadowLayer> shadowLayers;
  private int maxLines;
  private float letterSpacing;
  private float lineSpacing;
  private float baseline;
  public ShaderKey brush;

  /**
   * Starting values mirror TextFormat.initFields; numeric fields and bitField0 start at 0.
   */
  TextFormatBuilder()
  {
    this.fontFamily = FontFamily.DEFAULT;
    this.alignment = Alignment.LEFT;
    this.fontKey = FontKey.getDefaultInstance();
    this.shadowLayers = Collections.emptyList();
    this.brush = ShaderKey.BRUSH;
  }

  private TextFormatBuilder mergeFromStream(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
    TextFormat parsedMessage = null;
    try {
      // Parses a complete TextFormat first, then merges it, rather than reading fields into the
      // builder directly.
      parsedMessage = TextFormat.PARSER.parsePartialFrom(input, extensionRegistry);
    } catch (InvalidProtocolBufferException e) {
      // keep whatever was read before the failure
      parsedMessage = (TextFormat)e.getUnfinishedMessage();
      throw e;
    }
    finally
    {
      // Runs on success and on failure alike; with no partial message nothing is merged, and any
      // exception still propagates.
      if (parsedMessage != null)
        mergeFrom(parsedMessage);
    }
    return this;
  }

  @Override
  public final TextFormat buildPartial()
  {
    // The message constructor takes only unknown fields; the steps below copy every value, set or
    // not, and only the bits decide what is serialized.
    TextFormat result = new TextFormat(this, (byte) 0);
    int from_bitField0 = this.bitField0;
    int to_bitField0 = 0;
    // Builder bits 1 through 32 map to the same message bits.
    if ((from_bitField0 & 0x1) == 1) {
      to_bitField0 |= 1;
    }
    result.fontFamily = this.fontFamily;
    if ((from_bitField0 & 0x2) == 2) {
      to_bitField0 |= 2;
    }
    result.alignment = this.alignment;
    if ((from_bitField0 & 0x4) == 4) {
      to_bitField0 |= 4;
    }
    result.fillColor = this.fillColor;
    if ((from_bitField0 & 0x8) == 8) {
      to_bitField0 |= 8;
    }
    result.strokeColor = this.strokeColor;
    if ((from_bitField0 & 0x10) == 16) {
      to_bitField0 |= 16;
    }
    result.strokeWidth = this.strokeWidth;
    if ((from_bitField0 & 0x20) == 32) {
      to_bitField0 |= 32;
    }
    result.fontKey = this.fontKey;
    // Freezing the list here lets the message and the builder share it; clearing bit 64 makes a
    // later merge copy it before appending.
    if ((this.bitField0 & 0x40) == 64) {
      this.shadowLayers = Collections.unmodifiableList(this.shadowLayers);
      this.bitField0 &= -65;
    }
    result.shadowLayers = this.shadowLayers;
    // From here builder bits shift down one place: builder bits 0x881 (fontFamily, maxLines,
    // brush) give presenceBits 1 + 64 + 1024 = 1089.
    if ((from_bitField0 & 0x80) == 128) {
      to_bitField0 |= 64;
    }
    result.maxLines = this.maxLines;
    if ((from_bitField0 & 0x100) == 256) {
      to_bitField0 |= 128;
    }
    result.letterSpacing = this.letterSpacing;
    if ((from_bitField0 & 0x200) == 512) {
      to_bitField0 |= 256;
    }
    result.lineSpacing = this.lineSpacing;
    if ((from_bitField0 & 0x400) == 1024) {
      to_bitField0 |= 512;
    }
    result.baseline = this.baseline;
    if ((from_bitField0 & 0x800) == 2048) {
      to_bitField0 |= 1024;
    }
    result.brush = this.brush;
    result.presenceBits = to_bitField0;
    return result;
  }

  @Override
  public final TextFormatBuilder clear()
  {
    super.clear();
    this.fontFamily = FontFamily.DEFAULT;
    // Each mask is the complement of one bit, for example -65 is ~64 and -2049 is ~2048.
    this.bitField0 &= -2;
    this.alignment = Alignment.LEFT;
    this.bitField0 &= -3;
    this.fillColor = 0;
    this.bitField0 &= -5;
    this.strokeColor = 0;
    this.bitField0 &= -9;
    this.strokeWidth = 0.0F;
    this.bitField0 &= -17;
    this.fontKey = FontKey.getDefaultInstance();
    this.bitField0 &= -33;
    this.shadowLayers = Collections.emptyList();
    this.bitField0 &= -65;
    this.maxLines = 0;
    this.bitField0 &= -129;
    this.letterSpacing = 0.0F;
    this.bitField0 &= -257;
    this.lineSpacing = 0.0F;
    this.bitField0 &= -513;
    this.baseline = 0.0F;
    this.bitField0 &= -1025;
    this.brush = ShaderKey.BRUSH;
    this.bitField0 &= -2049; return this;
  }

  public final TextFormatBuilder cloneBuilder() {
    // Building freezes this builder's shadow list, so the clone starts out sharing it, and either
    // side copies it before appending.
    return new TextFormatBuilder().mergeFrom(buildPartial());
  }

  @Override
  public final boolean isInitialized()
  {
    // No field is required, so the builder always counts as complete.
    return true;
  }

  @Override
  public final TextFormat getDefaultInstanceForType()
  {
    return TextFormat.getDefaultInstance();
  }

  @Override
  public final TextFormat build()
  {
    TextFormat result = buildPartial();
    if (!result.isInitialized()) {
      // Never reached, because TextFormat.isInitialized() always returns true.
      throw new UninitializedMessageException(result);
    }
    return result;
  }

  @Override
  public final TextFormatBuilder mergeFrom(TextFormat other) {
    // The default instance has no presence bits, shadow layers or unknown bytes, so merging it
    // would change nothing.
    if (other == TextFormat.getDefaultInstance()) return this;
    if ((other.presenceBits & 0x1) == 1) {
      // The setters reject null and set the same low bits as the message uses.
      setFontFamily(other.fontFamily);
    }
    if ((other.presenceBits & 0x2) == 2) {
      setAlignment(other.alignment);
    }
    if ((other.presenceBits & 0x4) == 4) {
      setFillColor(other.fillColor);
    }
    if ((other.presenceBits & 0x8) == 8) {
      setStrokeColor(other.strokeColor);
    }
    if ((other.presenceBits & 0x10) == 16) {
      setStrokeWidth(other.strokeWidth);
    }
    if ((other.presenceBits & 0x20) == 32) {
      FontKey value = other.fontKey;
      // The font key is merged field by field only when this already holds a set, non-default
      // font key. Otherwise the other's font key is taken as is.
      if (((this.bitField0 & 0x20) == 32) && (this.fontKey != FontKey.getDefaultInstance()))
      {
        this.fontKey = FontKey.newBuilder(this.fontKey).mergeFrom(value).buildPartial();
      } else this.fontKey = value;
      this.bitField0 |= 32;
    }
    if (!other.shadowLayers.isEmpty()) {
      // While this has no shadow layers, the other message's unmodifiable list is shared. The list
      // is copied before the first append, so 2 + 3 layers gives a new 5-element list.
      if (this.shadowLayers.isEmpty()) {
        this.shadowLayers = other.shadowLayers;
        this.bitField0 &= -65;
      } else {
        if ((this.bitField0 & 0x40) != 64) {
          this.shadowLayers = new ArrayList<>(this.shadowLayers);
          this.bitField0 |= 64;
        }
        this.shadowLayers.addAll(other.shadowLayers);
      }
    }
    if ((other.presenceBits & 0x40) == 64) {
      int value1 = other.maxLines;
      // Message bit 64 becomes builder bit 128, because builder bit 64 belongs to the shadow list.
      this.bitField0 |= 128;
      this.maxLines = value1;
    }
    if ((other.presenceBits & 0x80) == 128) {
      float value2 = other.letterSpacing;
      this.bitField0 |= 256;
      this.letterSpacing = value2;
    }
    if ((other.presenceBits & 0x100) == 256) {
      float value3 = other.lineSpacing;
      this.bitField0 |= 512;
      this.lineSpacing = value3;
    }
    if ((other.presenceBits & 0x200) == 512) {
      float value4 = other.baseline;
      this.bitField0 |= 1024;
      this.baseline = value4;
    }
    if ((other.presenceBits & 0x400) == 1024) {
      ShaderKey value5 = other.brush;
      if (value5 == null) throw new NullPointerException();
      this.bitField0 |= 2048;
      this.brush = value5;
    }
    // The other message's unknown bytes are appended after any already held, so merging the same
    // message twice repeats them.
    setUnknownFields(getUnknownFields().concat(other.unknownFields));
    return this;
  }

  @Override
  public final TextFormatBuilder clone()
  {
    return cloneBuilder();
  }

  /**
   * Null is rejected before the bit is set, so a failed call leaves the builder unchanged.
   */
  public final TextFormatBuilder setFontFamily(FontFamily value) { if (value == null) throw new NullPointerException();
    this.bitField0 |= 1;
    this.fontFamily = value;

    return this; }

  public final TextFormatBuilder setAlignment(Alignment value)
  {
    if (value == null) throw new NullPointerException();
    this.bitField0 |= 2;
    this.alignment = value;

    return this; }

  /**
   * Any int is accepted, including 0; once the bit is set the value is serialized even when it
   * equals the default.
   */
  public final TextFormatBuilder setFillColor(int value) {
    this.bitField0 |= 4;
    this.fillColor = value;
    return this; }

  public final TextFormatBuilder setStrokeColor(int value) {
    this.bitField0 |= 8;
    this.strokeColor = value;
    return this; }

  public final TextFormatBuilder setStrokeWidth(float value) {
    this.bitField0 |= 16;
    this.strokeWidth = value;
    return this;
  }

  @Override
  public final TextFormatBuilder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
    // Stream input goes through mergeFromStream, so a parse failure still merges what was read
    // before the exception is rethrown.
    return mergeFromStream(input, extensionRegistry);
  }
}
