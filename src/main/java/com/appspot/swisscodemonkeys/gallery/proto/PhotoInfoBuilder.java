/*
 * Collects PhotoInfo fields in a mutable builder and turns them into PhotoInfo messages. Values
 * come in through mergePhotoInfo, from a message, or through mergeFrom on a stream, which parses a
 * whole PhotoInfo and then merges it. build and buildPartial both go through buildMessage, which
 * copies every field and presence bit into a new PhotoInfo. clone works by building a message and
 * merging it into a fresh builder.
 */
package com.appspot.swisscodemonkeys.gallery.proto;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;

public final class PhotoInfoBuilder extends GeneratedMessageLite.Builder<PhotoInfo, PhotoInfoBuilder> implements PhotoInfoOrBuilder {
    PhotoInfoBuilder() {

    }

    /**
     * Presence bits in the same layout as PhotoInfo.bitField: 0x1 query, 0x2 category, 0x4
     * pagingToken, 0x8 downloadable, 0x10 token. buildMessage carries them over unchanged.
     */
    public int bitField;

    /**
     * Starts as an empty String; merging copies the other message's object, which may be a String
     * or a ByteString, without re-encoding it.
     */
    public Object query = "";

    public Object category = "";

    public PagingToken pagingToken = PagingToken.getDefaultInstance();

    /**
     * Written only by setDownloadable, which merging also uses, and by clear; its presence bit 0x8
     * is what decides whether it is written, so a false set on purpose is still emitted.
     */
    private boolean downloadable;

    public Object token = "";

    static PhotoInfoBuilder create() {
        return new PhotoInfoBuilder();
    }

    /**
     * Parses a complete PhotoInfo from the stream and merges it in, so fields already set here
     * survive unless the input sets them too.
     */
    private PhotoInfoBuilder parsePartialFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry) {
        PhotoInfo parsedMessage = null;
        try {
            parsedMessage = PhotoInfo.PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (Throwable e) {
            // Only an InvalidProtocolBufferException carries a partial message. Any other throwable
            // leaves parsedMessage null, so nothing is merged.
            if (e instanceof InvalidProtocolBufferException) {
                parsedMessage = (PhotoInfo) ((InvalidProtocolBufferException) e).getUnfinishedMessage();
            }
            // rethrow lets the checked exception escape without a throws clause; the finally block
            // still runs, merging any partial message, before it leaves the method.
            throw rethrow(e);
        } finally {
            if (parsedMessage != null) {
                mergePhotoInfo(parsedMessage);
            }
        }
        return this;
    }

    /**
     * Copies by building a message from the current state and merging it into a new builder;
     * unknown fields travel along through the built message.
     */
    private PhotoInfoBuilder copyBuilder() {
        return new PhotoInfoBuilder().mergePhotoInfo(buildMessage());
    }

    private PhotoInfo buildMessage() {
        // The constructor takes only the unknown fields from this builder; the field values are
        // assigned after it returns.
        PhotoInfo result = new PhotoInfo(this, (byte) 0);
        int from_bitField = bitField;
        int to_bitField = 0;
        // Values are copied whether or not their bit is set, so the message holds the builder's
        // value even for an unset field; writeTo and getSerializedSize skip such a field by its
        // bit.
        if (((from_bitField & 0x00000001) == 0x00000001)) {
            to_bitField |= 0x00000001;
        }
        result.query = query;
        if (((from_bitField & 0x00000002) == 0x00000002)) {
            to_bitField |= 0x00000002;
        }
        result.category = category;
        if (((from_bitField & 0x00000004) == 0x00000004)) {
            to_bitField |= 0x00000004;
        }
        result.pagingToken = pagingToken;
        if (((from_bitField & 0x00000008) == 0x00000008)) {
            to_bitField |= 0x00000008;
        }
        result.downloadable = downloadable;
        if (((from_bitField & 0x00000010) == 0x00000010)) {
            to_bitField |= 0x00000010;
        }
        result.token = token;
        result.bitField = to_bitField;
        return result;
    }

    /**
     * PhotoInfo.isInitialized() always returns true, so this behaves like buildMessage and nothing
     * is thrown.
     */
    public PhotoInfo buildChecked() {
        PhotoInfo result = buildMessage();
        if (!result.isInitialized()) {
            throw newUninitializedMessageException(result);
        }
        return result;
    }

    public PhotoInfoBuilder mergePhotoInfo(PhotoInfo other) {
        // Merging the shared default instance does nothing at all, not even the unknown-field
        // concatenation.
        if (other == PhotoInfo.getDefaultInstance()) return this;
        if ((other.bitField & 0x00000001) == 0x00000001) {
            bitField |= 0x00000001;
            query = other.query;
        }
        if ((other.bitField & 0x00000002) == 0x00000002) {
            bitField |= 0x00000002;
            category = other.category;
        }
        if ((other.bitField & 0x00000004) == 0x00000004) {
            // A paging token already set here is merged field by field. Otherwise the incoming one is
            // taken as is, even if it is the default instance.
            if ((bitField & 0x00000004) == 0x00000004 &&
                    pagingToken != PagingToken.getDefaultInstance()) {
                pagingToken =
                        PagingToken.newBuilder(pagingToken).mergePagingToken(other.pagingToken).buildPartial();
            } else {
                pagingToken = other.pagingToken;
            }
            bitField |= 0x00000004;
        }
        if ((other.bitField & 0x00000008) == 0x00000008) {
            // A false value still overwrites, because presence is decided by the bit and not by
            // the value.
            setDownloadable(other.downloadable);
        }
        if ((other.bitField & 0x00000010) == 0x00000010) {
            bitField |= 0x00000010;
            token = other.token;
        }
        // The other message's unknown bytes are appended after those already held, so both sets
        // are written again on output.
        setUnknownFields(getUnknownFields().concat(other.unknownFields));
        return this;
    }

    public PhotoInfoBuilder setDownloadable(boolean value) {
        bitField |= 0x00000008;
        downloadable = value;

        return this;
    }

    @Override
    public PhotoInfoBuilder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
        return parsePartialFrom(input, extensionRegistry);
    }

    @Override
    public PhotoInfoBuilder mergeFrom(PhotoInfo other) {
        return mergePhotoInfo(other);
    }

    @Override
    public PhotoInfo getDefaultInstanceForType() {
        return PhotoInfo.getDefaultInstance();
    }

    @Override
    public PhotoInfoBuilder clear()
    {
        // Each field is then reset to the value initFields gives the message and its bit is
        // dropped, so the next build writes none of them.
        super.clear();
        query = "";
        bitField &= ~0x00000001;
        category = "";
        bitField &= ~0x00000002;
        pagingToken = PagingToken.getDefaultInstance();
        bitField &= ~0x00000004;
        downloadable = false;
        bitField &= ~0x00000008;
        token = "";
        bitField &= ~0x00000010;
        return this;
    }

    @Override
    public PhotoInfoBuilder clone()
    {
        return copyBuilder();
    }

    @Override
    public boolean isInitialized()
    {
        return true;
    }

    @Override
    public PhotoInfo buildPartial()
    {
        return buildMessage();
    }

    @Override
    public PhotoInfo build()
    {
        return buildChecked();
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
