package com.appspot.swisscodemonkeys.gallery.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;

public final class PhotoInfo extends GeneratedMessageLite implements PhotoInfoOrBuilder {

    // Use PhotoInfo.newBuilder() to construct.
    private PhotoInfo(GeneratedMessageLite.Builder builder) {
        super(builder);
        // Unknown fields collected by the builder carry over into the built message.
        this.unknownFields = builder.getUnknownFields();
    }

    // Package-visible entry for the builder.
    PhotoInfo(GeneratedMessageLite.Builder builder, byte unused) {
        this(builder);
    }

    /**
     * Reads tags until tag 0, or until input.skipField(tag, output) returns false. Tags not listed
     * below go through output into unknownFieldsOutput, so a later write emits them again.
     */
    private PhotoInfo(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
        // Defaults must be in place first, because fields absent from the input are never assigned
        // in the loop.
        initFields();
        ByteString.Output unknownFieldsOutput = ByteString.newOutput();
        CodedOutputStream output = CodedOutputStream.newInstance(unknownFieldsOutput, 4096);
        try {
            boolean done = false;
            while (!done) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        done = true;
                        break;
                    default: {
                        if (!input.skipField(tag, output)) {
                            done = true;
                        }
                        break;
                    }
                    // Tag 10 is field 1 with wire type 2 (1 << 3 | 2). The raw bytes are stored,
                    // and getQueryBytes accepts either bytes or a String.
                    case 10: {
                        ByteString bytes = input.readBytes();
                        bitField |= 0x00000001;
                        query = bytes;
                        break;
                    }
                    case 18: {
                        ByteString bytes = input.readBytes();
                        bitField |= 0x00000002;
                        category = bytes;
                        break;
                    }
                    // Tag 34 is field 4 with wire type 2 (4 << 3 | 2). A second paging token in the same
                    // input is merged into the first rather than replacing it.
                    case 34: {
                        PagingTokenBuilder subBuilder = null;
                        if ((bitField & 0x00000004) == 0x00000004) {
                            subBuilder = pagingToken.toBuilder();
                        }
                        pagingToken = input.readMessage(PagingToken.PARSER, extensionRegistry);
                        if (subBuilder != null) {
                            subBuilder.mergePagingToken(pagingToken);
                            pagingToken = subBuilder.buildPartial();
                        }
                        bitField |= 0x00000004;
                        break;
                    }
                    // Tag 48 is field 6 with wire type 0 (6 << 3 | 0).
                    case 48: {
                        bitField |= 0x00000008;
                        downloadable = input.readBool();
                        break;
                    }
                    case 58: {
                        ByteString bytes = input.readBytes();
                        bitField |= 0x00000010;
                        token = bytes;
                        break;
                    }
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // The partly filled message rides on the exception, so parsePartialFrom can still
            // merge whatever was read before the failure.
            e.setUnfinishedMessage(this);
            throw rethrow(e);
        } catch (IOException e) {
            // Other I/O failures are wrapped the same way, so callers deal with one exception
            // type that always carries the partial message.
            InvalidProtocolBufferException wrapped = new InvalidProtocolBufferException(e.getMessage());
            wrapped.setUnfinishedMessage(this);
            throw rethrow(wrapped);
        } finally {
            // The nested finally assigns unknownFields even when flushing output throws.
            try {
                output.flush();
            } catch (IOException e) {
                // No reason to continue
            } finally {
                this.unknownFields = unknownFieldsOutput.toByteString();
            }
        }
    }

    // Package-visible entry for the parser.
    PhotoInfo(CodedInputStream input, ExtensionRegistryLite extensionRegistry, byte unused) {
        this(input, extensionRegistry);
    }

    /**
     * Called only from the static block to create the default instance; it does not set field
     * defaults itself.
     */
    private PhotoInfo() {
        this.unknownFields = ByteString.EMPTY;
    }

    static {
        defaultInstance = new PhotoInfo();
        PhotoInfo.defaultInstance.initFields();
    }

    private static final PhotoInfo defaultInstance;

    public static PhotoInfo getDefaultInstance() {
        return defaultInstance;
    }

    @Override
    public PhotoInfo getDefaultInstanceForType() {
        return defaultInstance;
    }

    final ByteString unknownFields;

    int bitField;

    Object query;

    /**
     * Encodes a String once and stores the bytes back into query, so later size and write calls
     * reuse the same bytes.
     */
    private ByteString getQueryBytes() {
        Object ref = query;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String) ref);
            query = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    Object category;

    private ByteString getCategoryBytes() {
        Object ref = category;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String) ref);
            category = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    PagingToken pagingToken;

    boolean downloadable;

    Object token;

    private ByteString getTokenBytes() {
        Object ref = token;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String) ref);
            token = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    private void initFields() {
        query = "";
        category = "";
        pagingToken = PagingToken.getDefaultInstance();
        downloadable = false;
        token = "";
    }

    /**
     * -1 means not yet checked, 1 means true and 0 means false. No field is required, so
     * isInitialized() always settles on true.
     */
    private byte memoizedIsInitialized = -1;

    @Override
    public final boolean isInitialized() {
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized == 1) return true;
        if (isInitialized == 0) return false;

        memoizedIsInitialized = 1;
        return true;
    }

    @Override
    public final void writeTo(CodedOutputStream output)
            throws IOException {
        // Fills memoizedSerializedSize before any bytes are written.
        getSerializedSize();
        if ((bitField & 0x00000001) == 0x00000001) {
            output.writeBytes(1, getQueryBytes());
        }
        if ((bitField & 0x00000002) == 0x00000002) {
            output.writeBytes(2, getCategoryBytes());
        }
        if ((bitField & 0x00000004) == 0x00000004) {
            output.writeMessage(4, pagingToken);
        }
        if ((bitField & 0x00000008) == 0x00000008) {
            output.writeBool(6, downloadable);
        }
        if ((bitField & 0x00000010) == 0x00000010) {
            output.writeBytes(7, getTokenBytes());
        }
        // Unknown fields always go last, after every known field.
        output.writeRawBytes(unknownFields);
    }

    /**
     * -1 means not yet computed. Once set, the size is never recomputed, so fields must not change
     * after the first call to getSerializedSize().
     */
    private int memoizedSerializedSize = -1;

    @Override
    public final int getSerializedSize() {
        int size = memoizedSerializedSize;
        if (size != -1) return size;

        size = 0;
        if ((bitField & 0x00000001) == 0x00000001) {
            size += CodedOutputStream
                    .computeBytesSize(1, getQueryBytes());
        }
        if ((bitField & 0x00000002) == 0x00000002) {
            size += CodedOutputStream
                    .computeBytesSize(2, getCategoryBytes());
        }
        if ((bitField & 0x00000004) == 0x00000004) {
            size += CodedOutputStream
                    .computeMessageSize(4, pagingToken);
        }
        if ((bitField & 0x00000008) == 0x00000008) {
            // The + 1 is the single byte a boolean value takes after its tag.
            size += CodedOutputStream
                    .computeTagSize(6) + 1;
        }
        if ((bitField & 0x00000010) == 0x00000010) {
            size += CodedOutputStream
                    .computeBytesSize(7, getTokenBytes());
        }
        size += unknownFields.size();
        memoizedSerializedSize = size;
        return size;
    }

    public static PhotoInfoBuilder newBuilder() {
        return PhotoInfoBuilder.create();
    }

    @Override
    public final PhotoInfoBuilder newBuilderForType() {
        return newBuilder();
    }

    /**
     * Returns a builder prefilled with this message's set fields; newBuilderForType() returns an
     * empty one instead.
     */
    @Override
    public final PhotoInfoBuilder toBuilder() {
        return newBuilder().mergePhotoInfo(this);
    }

    @Override
    protected final Object writeReplace() throws java.io.ObjectStreamException {
        return super.writeReplace();
    }

    public static Parser<PhotoInfo> PARSER =
            new PhotoInfoParser();

    @Override
    public Parser<PhotoInfo> getParserForType() {
        return PARSER;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
