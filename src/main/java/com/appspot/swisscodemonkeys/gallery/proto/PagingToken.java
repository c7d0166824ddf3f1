/*
 * A protobuf-lite message with one known boolean, plus any other fields held byte for byte. The
 * private stream constructor, reached through PARSER, reads tag 8 into lastPage with bit 0x01 and
 * copies every other field into unknownFields. writeTo emits lastPage if present, then those
 * bytes, and getSerializedSize adds up the same two parts. Copies and edits go through
 * PagingTokenBuilder, whose merge keeps both parts.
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
 * The server's place in a result list (PhotoList field 4), sent back as PhotoInfo field 4 to get the
 * next page. Only lastPage (tag 1, bit 0x1) is known here; the server's own cursor fields are kept as
 * unknown fields and written back unchanged.
 */
public final class PagingToken extends GeneratedMessageLite {

    PagingToken(GeneratedMessageLite.Builder builder) {
        super(builder);
        this.unknownFields = builder.getUnknownFields();
    }

    private PagingToken(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        ByteString.Output unknownFieldsOutput = ByteString.newOutput();
        CodedOutputStream output = CodedOutputStream.newInstance(unknownFieldsOutput);
        try {
            boolean done = false;
            while (!done) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        done = true;
                        break;
                    // Tag 8 is field 1 as a varint (1 << 3 | 0); readBool treats any nonzero
                    // varint as true.
                    case 8:
                        bitField |= 0x01;
                        lastPage = input.readBool();
                        break;
                    default:
                        // Every other tag is copied as raw tag and value; false from skipField
                        // means an end-group tag stopped the message.
                        if (!input.skipField(tag, output)) {
                            done = true;
                        }
                        break;
                }
            }
        } catch (InvalidProtocolBufferException e) {
            throw e.setUnfinishedMessage(this);
        } catch (IOException e) {
            throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
        } finally {
            try {
                output.flush();
            } catch (IOException e) {
                // No reason to continue
            } finally {
                // Runs on success and failure alike, so a partial token attached to an exception
                // still holds the bytes skipped so far.
                this.unknownFields = unknownFieldsOutput.toByteString();
            }
        }
    }

    private static final PagingToken defaultInstance = new PagingTokenBuilder().buildPartial();

    public static PagingToken getDefaultInstance() {
        return defaultInstance;
    }

    @Override
    public PagingToken getDefaultInstanceForType() {
        return defaultInstance;
    }

    final ByteString unknownFields;

    /**
     * Only bit 0x01 is used; it tells a lastPage of false from a lastPage never sent.
     */
    int bitField;

    public boolean lastPage;

    @Override
    public boolean isInitialized() {
        return true;
    }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        if ((bitField & 0x01) != 0) output.writeBool(1, lastPage);
        // Written after lastPage, so a token that arrived with lastPage after the other fields is
        // written back in a new order with the same content.
        output.writeRawBytes(unknownFields);
    }

    @Override
    public int getSerializedSize() {
        int size = unknownFields.size();
        // With lastPage set to true and no other fields, the token is 2 bytes: 0x08, then 0x01.
        if ((bitField & 0x01) != 0) size += CodedOutputStream.computeBoolSize(1, lastPage);
        return size;
    }

    public static PagingTokenBuilder newBuilder() {
        return new PagingTokenBuilder();
    }

    /**
     * Copies lastPage only if the prototype has its bit, plus all of the prototype's unknown
     * bytes.
     */
    public static PagingTokenBuilder newBuilder(PagingToken prototype) {
        return newBuilder().mergePagingToken(prototype);
    }

    @Override
    public PagingTokenBuilder newBuilderForType() {
        return newBuilder();
    }

    @Override
    public PagingTokenBuilder toBuilder() {
        return newBuilder(this);
    }

    public static final Parser<PagingToken> PARSER = new AbstractParser<PagingToken>() {
        @Override
        public PagingToken parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return new PagingToken(input, extensionRegistry);
        }
    };

    @Override
    public Parser<PagingToken> getParserForType() {
        return PARSER;
    }
}
