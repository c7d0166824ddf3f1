/*
 * A protobuf-lite message with no known fields that keeps every byte it parses as unknown fields
 * and writes them back as they came. PARSER leads to the private stream constructor, which copies
 * each field into a byte buffer until the input ends or an end-group tag appears. Building from
 * ImpressionInfoBuilder takes the builder's unknown fields instead. The serialized size is just
 * the length of those bytes.
 */
package com.appspot.swisscodemonkeys.gallery.proto;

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
 * LogEvent field 4. It has no fields of its own; whatever it is sent is kept as unknown fields.
 */
public final class ImpressionInfo extends GeneratedMessageLite {

    ImpressionInfo(GeneratedMessageLite.Builder builder) {
        super(builder);
        this.unknownFields = builder.getUnknownFields();
    }

    private ImpressionInfo(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        // skipField re-encodes each skipped field into this buffer, so nothing read is lost.
        ByteString.Output unknownFieldsOutput = ByteString.newOutput();
        CodedOutputStream output = CodedOutputStream.newInstance(unknownFieldsOutput);
        try {
            int tag;
            do {
                // A zero tag means the input has ended; skipField returns false at an end-group
                // tag, which also stops the loop.
                tag = input.readTag();
            } while (tag != 0 && input.skipField(tag, output));
        } catch (InvalidProtocolBufferException e) {
            // Attaches the partly read message to the exception; the finally block below sets its
            // unknown fields before the exception leaves.
            throw e.setUnfinishedMessage(this);
        } catch (IOException e) {
            // Other I/O failures are rethrown as the protobuf exception type, so PARSER callers
            // see one error type.
            throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
        } finally {
            try {
                output.flush();
            } catch (IOException e) {
                // No reason to continue
            } finally {
                // Runs even when parsing fails or flush throws, so the final field is always
                // assigned.
                this.unknownFields = unknownFieldsOutput.toByteString();
            }
        }
    }

    /**
     * Built from an empty builder, so it has no unknown bytes and a serialized size of 0.
     */
    private static final ImpressionInfo defaultInstance = new ImpressionInfoBuilder().buildPartial();

    public static ImpressionInfo getDefaultInstance() {
        return defaultInstance;
    }

    @Override
    public ImpressionInfo getDefaultInstanceForType() {
        return defaultInstance;
    }

    final ByteString unknownFields;

    @Override
    public boolean isInitialized() {
        return true;
    }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        // Writes the kept bytes with no tag or length of their own, since they are already
        // complete tagged fields.
        output.writeRawBytes(unknownFields);
    }

    @Override
    public int getSerializedSize() {
        return unknownFields.size();
    }

    public static ImpressionInfoBuilder newBuilder() {
        return new ImpressionInfoBuilder();
    }

    @Override
    public ImpressionInfoBuilder newBuilderForType() {
        return newBuilder();
    }

    @Override
    public ImpressionInfoBuilder toBuilder() {
        return newBuilder().mergeFrom(this);
    }

    public static final Parser<ImpressionInfo> PARSER = new AbstractParser<ImpressionInfo>() {
        @Override
        public ImpressionInfo parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return new ImpressionInfo(input, extensionRegistry);
        }
    };

    @Override
    public Parser<ImpressionInfo> getParserForType() {
        return PARSER;
    }
}
