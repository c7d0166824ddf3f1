/*
 * Collects a shadow's radius, dx, dy and color, with a presence bit for each, and copies them into
 * a new ShadowLayer in buildPartial. Values come from another message through
 * mergeFrom(ShadowLayer), or from a protobuf stream, which is parsed into a whole message first
 * and then merged the same way. clone() and build() both go through buildPartial, so the presence
 * bits are kept up in buildPartial, mergeFrom and clear.
 */
package com.zalnonex.image.options;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.UninitializedMessageException;

/**
 * Builder state mirrors the built message field by field. bitField records which fields were set:
 * bit 1 is radius, 2 is dx, 4 is dy and 8 is color.
 */
public final class ShadowLayerBuilder extends GeneratedMessageLite.Builder<ShadowLayer, ShadowLayerBuilder> implements ShadowLayerOrBuilder {
    private int bitField;
    private float radius;
    private float dx;
    private float dy;
    private int color;

    ShadowLayerBuilder() {
    }

    private ShadowLayerBuilder mergeFromStream(CodedInputStream inputStream, ExtensionRegistryLite extensionRegistry) {
        try {
            ShadowLayer parsedMessage = null;
            try {
                parsedMessage = ShadowLayer.PARSER.parsePartialFrom(inputStream, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                // The exception still reaches the caller, but only after the finally block has
                // merged the fields read before it.
                parsedMessage = (ShadowLayer) e.getUnfinishedMessage();
                throw e;
            } finally {
                // merge whatever was parsed, even if parsing failed part way
                if (parsedMessage != null) {
                    mergeFrom(parsedMessage);
                }
            }
            return this;
        } catch (Throwable thrown) {
            // Passes any throwable on unchanged, InvalidProtocolBufferException included, even
            // though this method declares no checked exception.
            throw rethrow(thrown);
        }
    }

    private ShadowLayerBuilder cloneBuilder() {
        // A built snapshot is merged into a fresh builder, so the copy gets only the fields marked
        // set, each with its bit.
        return new ShadowLayerBuilder().mergeFrom(buildPartial());
    }

    @Override
    public final boolean isInitialized() {
        return true;
    }

    @Override
    public final ShadowLayer getDefaultInstanceForType() {
        return ShadowLayer.getDefaultInstance();
    }

    @Override
    public final ShadowLayer buildPartial() {
        ShadowLayer result = new ShadowLayer(this, (byte) 0);
        int from_bitField0 = this.bitField;
        int to_bitField0 = 0;
        // Each value is copied whether or not it was set; only the bits decide presence. For
        // example, bitField 5 gives presenceBits 5: radius and dy are present, while dx and color
        // are copied but absent.
        if ((from_bitField0 & 1) == 1) {
            to_bitField0 |= 1;
        }
        result.radius = this.radius;
        if ((from_bitField0 & 2) == 2) {
            to_bitField0 |= 2;
        }
        result.dx = this.dx;
        if ((from_bitField0 & 4) == 4) {
            to_bitField0 |= 4;
        }
        result.dy = this.dy;
        if ((from_bitField0 & 8) == 8) {
            to_bitField0 |= 8;
        }
        result.color = this.color;
        result.presenceBits = to_bitField0;
        return result;
    }

    public final ShadowLayerBuilder mergeFrom(ShadowLayer other) {
        // This is an identity check, so a message from buildPartial, always a new object, never
        // takes this shortcut.
        if (other == ShadowLayer.getDefaultInstance()) {
            return this;
        }
        // Only fields marked present in other overwrite this builder. Absent fields keep their current
        // values.
        if ((other.presenceBits & 1) == 1) {
            float value = other.radius;
            bitField |= 1;
            radius = value;
        }
        if ((other.presenceBits & 2) == 2) {
            float value2 = other.dx;
            bitField |= 2;
            dx = value2;
        }
        if ((other.presenceBits & 4) == 4) {
            float value3 = other.dy;
            bitField |= 4;
            dy = value3;
        }
        if ((other.presenceBits & 8) == 8) {
            int value4 = other.color;
            bitField |= 8;
            color = value4;
        }
        // Other's unknown fields are appended after the ones this builder already holds.
        setUnknownFields(getUnknownFields().concat(other.unknownFields));
        return this;
    }

    @Override
    public final ShadowLayerBuilder mergeFrom(CodedInputStream inputStream, ExtensionRegistryLite extensionRegistry) {
        return mergeFromStream(inputStream, extensionRegistry);
    }

    @Override
    public final ShadowLayerBuilder clear() {
        super.clear();
        this.radius = 0.0f;
        // -2 has every bit set but 1, so this clears only the radius bit; -3, -5 and -9 clear bits
        // 2, 4 and 8 the same way.
        this.bitField &= -2;
        this.dx = 0.0f;
        this.bitField &= -3;
        this.dy = 0.0f;
        this.bitField &= -5;
        this.color = 0;
        this.bitField &= -9;
        return this;
    }

    @Override
    public final ShadowLayerBuilder clone() {
        return cloneBuilder();
    }

    @Override
    public final ShadowLayer build() {
        ShadowLayer result = buildPartial();
        // Unlike buildPartial(), the result is returned only when its isInitialized() check passes.
        if (result.isInitialized()) {
            return result;
        }
        throw new UninitializedMessageException(result);
    }

    /**
     * Rethrows any throwable without declaring it
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as an unchecked type at the call site and the erased cast does nothing at
        // run time, so the original throwable propagates as is; the RuntimeException return type
        // only lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}
