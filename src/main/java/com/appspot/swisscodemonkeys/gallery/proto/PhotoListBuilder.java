/*
 * Collects photos and a paging token in a mutable builder and turns them into PhotoList messages.
 * Values arrive through mergePhotoList from a message, or through mergeFrom on a stream, which
 * parses a whole PhotoList and merges it. The photos list is shared where possible: the builder
 * borrows another message's list while its own is empty, copies it into its own ArrayList before
 * the first append, and hands that list to each built message by wrapping it read-only and giving
 * up ownership.
 */
package com.appspot.swisscodemonkeys.gallery.proto;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class PhotoListBuilder extends GeneratedMessageLite.Builder<PhotoList, PhotoListBuilder> implements PhotoListOrBuilder {
    PhotoListBuilder() {

    }

    /**
     * Bit 0x1 means photos is this builder's own mutable ArrayList. Bit 0x2 means pagingToken is set,
     * which PhotoList records as 0x1.
     */
    private int bitField;

    /**
     * May be a list shared with a built or merged message; it is only changed in place while bit
     * 0x1 is set.
     */
    private List<GalleryItem> photos = Collections.emptyList();

    private PagingToken pagingToken = PagingToken.getDefaultInstance();

    static PhotoListBuilder create() {
        return new PhotoListBuilder();
    }

    private PhotoListBuilder parsePartialFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry) {
        PhotoList parsedMessage = null;
        try {
            // A whole PhotoList is parsed first and then merged, so photos from the stream are
            // appended after those already held.
            parsedMessage = PhotoList.PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (Throwable e) {
            if (e instanceof InvalidProtocolBufferException) {
                parsedMessage = (PhotoList) ((InvalidProtocolBufferException) e).getUnfinishedMessage();
            }
            throw rethrow(e);
        } finally {
            if (parsedMessage != null) {
                mergePhotoList(parsedMessage);
            }
        }
        return this;
    }

    private PhotoListBuilder copyBuilder() {
        // Builds a message and merges it into a new builder; because buildMessage drops ownership,
        // each builder copies the list again before its next append.
        return new PhotoListBuilder().mergePhotoList(buildMessage());
    }

    private PhotoList buildMessage() {
        PhotoList result = new PhotoList(this, (byte) 0);
        int from_bitField = bitField;
        int to_bitField = 0;
        if ((bitField & 0x00000001) == 0x00000001) {
            // Wrapping the list and clearing bit 0x1 hands it to the message; a later merge that
            // adds photos copies it into a new ArrayList rather than changing the message's list.
            photos = Collections.unmodifiableList(photos);
            bitField = (bitField & ~0x00000001);
        }
        result.photos = photos;
        // Builder bit 0x2 for pagingToken becomes message bit 0x1.
        if (((from_bitField & 0x00000002) == 0x00000002)) {
            to_bitField |= 0x00000001;
        }
        result.pagingToken = pagingToken;
        result.bitField = to_bitField;
        return result;
    }

    public PhotoListBuilder mergePhotoList(PhotoList other) {
        if (other == PhotoList.getDefaultInstance()) return this;
        // Example: merging [a] into an empty builder borrows the other list; merging [b] next
        // copies it into a new ArrayList [a, b] and sets bit 0x1, so the first message's list is
        // never touched.
        if (!other.photos.isEmpty()) {
            if (photos.isEmpty()) {
                photos = other.photos;
                // The borrowed list belongs to the other message, so ownership is cleared and the
                // next append copies it first.
                bitField = (bitField & ~0x00000001);
            } else {
                if ((bitField & 0x00000001) != 0x00000001) {
                    photos = new ArrayList<GalleryItem>(photos);
                    bitField |= 0x00000001;
                }
                photos.addAll(other.photos);
            }

        }
        if ((other.bitField & 0x00000001) == 0x00000001) {
            // A paging token already set here is merged field by field; otherwise the incoming one
            // replaces it.
            if ((bitField & 0x00000002) == 0x00000002 &&
                    pagingToken != PagingToken.getDefaultInstance()) {
                pagingToken =
                        PagingToken.newBuilder(pagingToken).mergePagingToken(other.pagingToken).buildPartial();
            } else {
                pagingToken = other.pagingToken;
            }
            bitField |= 0x00000002;
        }
        // The other message's unknown bytes are appended after those already held, so both are
        // kept on output.
        setUnknownFields(getUnknownFields().concat(other.unknownFields));
        return this;
    }

    @Override
    public PhotoListBuilder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
        return parsePartialFrom(input, extensionRegistry);
    }

    @Override
    public PhotoListBuilder mergeFrom(PhotoList other) {
        return mergePhotoList(other);
    }

    @Override
    public PhotoList getDefaultInstanceForType() {
        return PhotoList.getDefaultInstance();
    }

    @Override
    public PhotoListBuilder clear()
    {
        super.clear();
        // Back to the shared empty list without ownership, as in a new builder.
        photos = Collections.emptyList();
        bitField &= ~0x00000001;
        pagingToken = PagingToken.getDefaultInstance();
        bitField &= ~0x00000002;
        return this;
    }

    @Override
    public PhotoListBuilder clone()
    {
        return copyBuilder();
    }

    @Override
    public boolean isInitialized()
    {
        return true;
    }

    @Override
    public PhotoList buildPartial()
    {
        return buildMessage();
    }

    /**
     * PhotoList.isInitialized() always returns true, so nothing is thrown here.
     */
    @Override
    public PhotoList build()
    {
        PhotoList result = buildMessage();
        if (!result.isInitialized())
        {
            throw newUninitializedMessageException(result);
        }
        return result;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
