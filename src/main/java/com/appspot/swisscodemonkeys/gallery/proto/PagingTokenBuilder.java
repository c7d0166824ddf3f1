/*
 * Builds PagingToken messages from a lastPage flag and a run of unknown bytes. mergePagingToken is
 * the only merge path: mergeFrom, stream parsing through PagingToken.PARSER, clone and
 * PagingToken.newBuilder(prototype) all end in it.
 */
package com.appspot.swisscodemonkeys.gallery.proto;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;

import java.io.IOException;

public final class PagingTokenBuilder extends GeneratedMessageLite.Builder<PagingToken, PagingTokenBuilder> {
    PagingTokenBuilder() {
    }

    private int bitField;

    private boolean lastPage;

    /**
     * Sets the presence bit even for false, so an explicit false goes on the wire as 2 bytes.
     */
    public PagingTokenBuilder setLastPage(boolean value) {
        bitField |= 0x01;
        lastPage = value;
        return this;
    }

    // The other token's unknown fields (the server's cursor) are appended to this builder's.
    public PagingTokenBuilder mergePagingToken(PagingToken other) {
        // Goes through setLastPage, so bit 0x01 is set only when the other token had it; if the
        // other token has no lastPage, the value here is left alone.
        if ((other.bitField & 0x01) != 0) setLastPage(other.lastPage);
        setUnknownFields(getUnknownFields().concat(other.unknownFields));
        return this;
    }

    @Override
    public PagingTokenBuilder mergeFrom(PagingToken other) {
        return mergePagingToken(other);
    }

    @Override
    public PagingTokenBuilder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
            throws IOException {
        // The whole stream is parsed into a token before merging, so a parse error leaves this
        // builder unchanged.
        return mergePagingToken(PagingToken.PARSER.parsePartialFrom(input, extensionRegistry));
    }

    @Override
    public PagingToken buildPartial() {
        // The PagingToken constructor takes the unknown fields from this builder; bit and flag are
        // copied after it returns.
        PagingToken result = new PagingToken(this);
        result.bitField = bitField;
        result.lastPage = lastPage;
        return result;
    }

    // No field is required, so nothing can be missing.
    @Override
    public PagingToken build() {
        return buildPartial();
    }

    @Override
    public PagingTokenBuilder clone() {
        return new PagingTokenBuilder().mergePagingToken(buildPartial());
    }

    @Override
    public PagingToken getDefaultInstanceForType() {
        return PagingToken.getDefaultInstance();
    }

    @Override
    public boolean isInitialized() {
        return true;
    }
}
