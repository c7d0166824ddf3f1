package com.zalnonex.image.options;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.UninitializedMessageException;

/**
 * Builder state mirrors the built message field by field. bitField records which fields were set:
 * bit 1 is offsetX, 2 is offsetY, 4 is rotation and 8 is index.
 */
public final class OptionsBuilder extends GeneratedMessageLite.Builder<Color2, OptionsBuilder> implements OptionsOrBuilder {
    private int bitField;
    private float offsetX;
    private float offsetY;
    private float rotation;
    private int index;

    OptionsBuilder() {
    }

    private OptionsBuilder mergeFromStream(CodedInputStream inputStream, ExtensionRegistryLite extensionRegistry) {
        try {
            Color2 parsedMessage = null;
            try {
                parsedMessage = Color2.PARSER.parsePartialFrom(inputStream, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                // Keep the partly read message so the finally block still merges it before the
                // exception propagates.
                parsedMessage = (Color2) e.getUnfinishedMessage();
                throw e;
            } finally {
                // merge whatever was parsed, even if parsing failed part way
                if (parsedMessage != null) {
                    mergeFrom(parsedMessage);
                }
            }
            return this;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private OptionsBuilder cloneBuilder() {
        // Copies through a built message, so only fields whose bits are set keep their presence in
        // the copy.
        return new OptionsBuilder().mergeFrom(buildPartial());
    }

    @Override
    public final boolean isInitialized() {
        return true;
    }

    @Override
    public final Color2 getDefaultInstanceForType() {
        return Color2.getDefaultInstance();
    }

    @Override
    public final Color2 buildPartial() {
        // Values are copied even when unset; only the presence bits tell which ones count.
        Color2 messageEntry = new Color2(this, (byte) 0);
        int messageEntry_bitField_0_ = this.bitField;
        int messageEntry_0_bitField_0_ = 0;
        if ((messageEntry_bitField_0_ & 1) == 1) {
            messageEntry_0_bitField_0_ = 0 | 1;
        }
        messageEntry.red = this.offsetX;
        if ((messageEntry_bitField_0_ & 2) == 2) {
            messageEntry_0_bitField_0_ |= 2;
        }
        messageEntry.green = this.offsetY;
        if ((messageEntry_bitField_0_ & 4) == 4) {
            messageEntry_0_bitField_0_ |= 4;
        }
        messageEntry.blue = this.rotation;
        if ((messageEntry_bitField_0_ & 8) == 8) {
            messageEntry_0_bitField_0_ |= 8;
        }
        messageEntry.alpha = this.index;
        messageEntry.presenceBits = messageEntry_0_bitField_0_;
        return messageEntry;
    }

    public final OptionsBuilder mergeFrom(Color2 t) {
        if (t == Color2.getDefaultInstance()) {
            return this;
        }
        // Only fields marked present in t overwrite this builder. Absent fields keep their current
        // values.
        if ((t.presenceBits & 1) == 1) {
            float value = t.red;
            bitField |= 1;
            offsetX = value;
        }
        if ((t.presenceBits & 2) == 2) {
            float value2 = t.green;
            bitField |= 2;
            offsetY = value2;
        }
        if ((t.presenceBits & 4) == 4) {
            float value3 = t.blue;
            bitField |= 4;
            rotation = value3;
        }
        if ((t.presenceBits & 8) == 8) {
            int value4 = t.alpha;
            bitField |= 8;
            index = value4;
        }
        setUnknownFields(getUnknownFields().concat(t.unknownFields));
        return this;
    }

    @Override
    public final OptionsBuilder mergeFrom(CodedInputStream inputStream, ExtensionRegistryLite extensionRegistry) {
        return mergeFromStream(inputStream, extensionRegistry);
    }

    @Override
    public final OptionsBuilder clear() {
        super.clear();
        this.offsetX = 0.0f;
        // Each mask clears one presence bit: -2 is ~1, -3 is ~2, -5 is ~4, -9 is ~8.
        this.bitField &= -2;
        this.offsetY = 0.0f;
        this.bitField &= -3;
        this.rotation = 0.0f;
        this.bitField &= -5;
        this.index = 0;
        this.bitField &= -9;
        return this;
    }

    @Override
    public final OptionsBuilder clone() {
        return cloneBuilder();
    }

    @Override
    public final Color2 build() {
        Color2 result = buildPartial();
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
        // T is inferred at the call site, so callers need no throws clause. This never returns
        // normally; the return type only lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}
