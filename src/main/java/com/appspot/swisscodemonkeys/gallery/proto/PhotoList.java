/*
 * Holds a list of GalleryItem messages and a paging token as a protobuf lite message. The parsing
 * constructor reads tags, appending each photo to a new list and keeping unrecognised tags as raw
 * bytes. writeTo and getSerializedSize emit the photos, then the paging token, then the unknown
 * bytes, and both rely on the same cached size. Instances come from PhotoListBuilder via
 * newBuilder or toBuilder, or from PARSER, which calls the parsing constructor.
 */
package com.appspot.swisscodemonkeys.gallery.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds a repeated photos field (field 1) and an optional pagingToken (field 4). Only pagingToken has a
 * presence bit, 0x1; photos counts as present when it is non-empty.
 */
public final class PhotoList extends GeneratedMessageLite implements PhotoListOrBuilder {

    // Use PhotoList.newBuilder() to construct.
    private PhotoList(GeneratedMessageLite.Builder builder) {
        super(builder);
        // Only the unknown fields come from the builder here; PhotoListBuilder.buildMessage
        // assigns photos, pagingToken and bitField afterwards.
        this.unknownFields = builder.getUnknownFields();
    }

    // Package-visible entry for the builder.
    PhotoList(GeneratedMessageLite.Builder builder, byte unused) {
        this(builder);
    }

    /**
     * Reads tags until tag 0 or until skipField returns false; any tag not listed is copied
     * through output into unknownFieldsOutput so writeTo emits it again.
     */
    private PhotoList(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
        initFields();
        ByteString.Output unknownFieldsOutput = ByteString.newOutput();
        CodedOutputStream output = CodedOutputStream.newInstance(unknownFieldsOutput, 4096);
        // Local flag 0x1 records that photos has been replaced by a new ArrayList; it is kept
        // apart from bitField because photos has no presence bit.
        int mutable_bitField = 0;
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
                    case 10: {
                        // The first photo swaps the shared empty list from initFields for a new
                        // ArrayList, and later photos append to it, so three tag-10 records give a
                        // list of three in wire order.
                        if ((mutable_bitField & 0x00000001) != 0x00000001) {
                            photos = new ArrayList<GalleryItem>();
                            mutable_bitField = (mutable_bitField | 0x00000001);
                        }
                        // Tag 10 is field 1 with wire type 2 (1 << 3 | 2); each occurrence holds
                        // one length-delimited GalleryItem.
                        photos.add(input.readMessage(GalleryItem.PARSER, extensionRegistry));
                        break;
                    }
                    // Tag 34 is field 4 with wire type 2. A repeated paging token is merged into the
                    // earlier one.
                    case 34: {
                        PagingTokenBuilder subBuilder = null;
                        if ((bitField & 0x00000001) == 0x00000001) {
                            subBuilder = pagingToken.toBuilder();
                        }
                        pagingToken = input.readMessage(PagingToken.PARSER, extensionRegistry);
                        if (subBuilder != null) {
                            subBuilder.mergePagingToken(pagingToken);
                            pagingToken = subBuilder.buildPartial();
                        }
                        bitField |= 0x00000001;
                        break;
                    }
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // The partial message, with whatever photos and paging token were read so far, travels
            // with the exception; the finally block still wraps photos and sets unknownFields
            // first.
            e.setUnfinishedMessage(this);
            throw rethrow(e);
        } catch (IOException e) {
            InvalidProtocolBufferException wrapped = new InvalidProtocolBufferException(e.getMessage());
            wrapped.setUnfinishedMessage(this);
            throw rethrow(wrapped);
        } finally {
            // photos is wrapped as unmodifiable even when parsing fails, so the partial message
            // handed out through InvalidProtocolBufferException cannot be altered.
            if ((mutable_bitField & 0x00000001) == 0x00000001) {
                photos = Collections.unmodifiableList(photos);
            }
            try {
                // Flushes the 4096-byte buffer so every skipped field has reached
                // unknownFieldsOutput before it is turned into bytes.
                output.flush();
            } catch (IOException e) {
                // No reason to continue
            } finally {
                this.unknownFields = unknownFieldsOutput.toByteString();
            }
        }
    }

    // Package-visible entry for the parser.
    PhotoList(CodedInputStream input, ExtensionRegistryLite extensionRegistry, byte unused) {
        this(input, extensionRegistry);
    }

    /**
     * Used only for the default instance, whose field values come from initFields in the static
     * block.
     */
    private PhotoList() {
        this.unknownFields = ByteString.EMPTY;
    }

    static {
        defaultInstance = new PhotoList();

        PhotoList.defaultInstance.initFields();
    }

    private static final PhotoList defaultInstance;

    public static PhotoList getDefaultInstance() {
        return defaultInstance;
    }

    @Override
    public PhotoList getDefaultInstanceForType() {
        return defaultInstance;
    }

    final ByteString unknownFields;

    int bitField;

    public List<GalleryItem> photos;

    public PagingToken pagingToken;

    private void initFields() {
        // The shared immutable empty list, so a message without photos allocates nothing and its
        // list cannot be added to.
        photos = Collections.emptyList();
        pagingToken = PagingToken.getDefaultInstance();
    }

    private byte memoizedIsInitialized = -1;

    @Override
    public final boolean isInitialized() {
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized == 1) return true;
        if (isInitialized == 0) return false;

        // No field is required, so the check settles on true at the first call and the cached 1
        // answers every later one.
        memoizedIsInitialized = 1;
        return true;
    }

    @Override
    public final void writeTo(CodedOutputStream output)
            throws IOException {
        // Fills the size cache of this message and, through computeMessageSize, of each nested
        // message before anything is written.
        getSerializedSize();
        // An empty list writes nothing; each entry is written as its own field-1 record in list
        // order.
        for (int i = 0; i < photos.size(); i++) {
            output.writeMessage(1, photos.get(i));
        }
        if ((bitField & 0x00000001) == 0x00000001) {
            output.writeMessage(4, pagingToken);
        }
        output.writeRawBytes(unknownFields);
    }

    /**
     * Same rule as in PhotoInfo: the cached size goes stale if photos or pagingToken change after the
     * first getSerializedSize() call.
     */
    private int memoizedSerializedSize = -1;

    @Override
    public final int getSerializedSize() {
        int size = memoizedSerializedSize;
        if (size != -1) return size;

        size = 0;
        // Example: two photos of 5 and 200 bytes cost 1+1+5 and 1+2+200 bytes, since field 1's tag
        // takes one byte and a length of 200 needs a two-byte varint, giving 210.
        for (int i = 0; i < photos.size(); i++) {
            size += CodedOutputStream
                    .computeMessageSize(1, photos.get(i));
        }
        if ((bitField & 0x00000001) == 0x00000001) {
            size += CodedOutputStream
                    .computeMessageSize(4, pagingToken);
        }
        // Unknown bytes are counted as stored, matching writeRawBytes in writeTo.
        size += unknownFields.size();
        memoizedSerializedSize = size;
        return size;
    }

    public static PhotoListBuilder newBuilder() {
        return PhotoListBuilder.create();
    }

    @Override
    public final PhotoListBuilder newBuilderForType() {
        return newBuilder();
    }

    /**
     * Returns a builder prefilled with this list's photos and pagingToken.
     */
    @Override
    public final PhotoListBuilder toBuilder() {
        return newBuilder().mergePhotoList(this);
    }

    @Override
    protected final Object writeReplace() throws java.io.ObjectStreamException {
        return super.writeReplace();
    }

    /**
     * Parsing goes through PhotoListParser, which calls the parsing constructor.
     */
    public static Parser<PhotoList> PARSER =
            new PhotoListParser();

    @Override
    public Parser<PhotoList> getParserForType() {
        return PARSER;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
