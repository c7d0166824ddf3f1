/*
 * A protobuf-lite message for a URL and a LicenseType, with its own parser, writer and size count
 * over the wire format. PARSER feeds a CodedInputStream into the private constructor, which fills
 * the fields and sets their presence bits. ItemMetaDataBuilder fills the same fields for messages
 * built in code. writeTo and getSerializedSize must agree field for field, since toByteArray sizes
 * its buffer from the latter before calling the former.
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
 * What the editor keeps of a gallery photo for its attribution: 1 url (bit 0x1), 2 license (bit 0x2).
 */
public final class ItemMetaData extends GeneratedMessageLite {

    ItemMetaData(GeneratedMessageLite.Builder builder) {
        super(builder);
        this.unknownFields = builder.getUnknownFields();
    }

    private ItemMetaData(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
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
                    // Tag 10 is field 1 with wire type 2 (1 << 3 | 2): a length-delimited byte
                    // string, kept as a ByteString.
                    case 10:
                        bitField |= 0x01;
                        url = input.readBytes();
                        break;
                    // Tag 16 is field 2 as a varint (2 << 3 | 0).
                    case 16: {
                        int number = input.readEnum();
                        LicenseType value = LicenseType.forNumber(number);
                        // A number with no LicenseType is re-encoded as tag plus varint into the
                        // unknown fields. license keeps its default and bit 0x02 stays clear, so
                        // hasLicense is false, but writeTo still writes the number back.
                        if (value == null) {
                            output.writeRawVarint32(tag);
                            output.writeRawVarint32(number);
                        } else {
                            bitField |= 0x02;
                            license = value;
                        }
                        break;
                    }
                    default:
                        // Unrecognised tags are copied into the unknown-field buffer; false means
                        // an end-group tag ended this message.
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
                this.unknownFields = unknownFieldsOutput.toByteString();
            }
        }
    }

    private static final ItemMetaData defaultInstance = new ItemMetaDataBuilder().buildPartial();

    public static ItemMetaData getDefaultInstance() {
        return defaultInstance;
    }

    @Override
    public ItemMetaData getDefaultInstanceForType() {
        return defaultInstance;
    }

    final ByteString unknownFields;

    int bitField;

    /**
     * Holds a String when built with one, or the ByteString the parser read; getUrl and writeTo
     * convert it through GalleryItem's helpers.
     */
    Object url = "";

    public LicenseType license = LicenseType.CC_NON_COMMERCIAL_ATTRIBUTION;

    public String getUrl() {
        return GalleryItem.string(url);
    }

    /**
     * Needed because license reads as CC_NON_COMMERCIAL_ATTRIBUTION both when it was never set and
     * when that value was set.
     */
    public boolean hasLicense() {
        return (bitField & 0x02) != 0;
    }

    @Override
    public boolean isInitialized() {
        return true;
    }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        if ((bitField & 0x01) != 0) output.writeBytes(1, GalleryItem.bytes(url));
        if ((bitField & 0x02) != 0) output.writeEnum(2, license.getNumber());
        // Unknown fields go after the known ones, so on re-serializing, an unrecognised license
        // number ends up after field 1.
        output.writeRawBytes(unknownFields);
    }

    @Override
    public int getSerializedSize() {
        int size = unknownFields.size();
        // A 2-byte url adds 1 tag byte, 1 length byte and 2 data bytes, so 4.
        if ((bitField & 0x01) != 0) size += CodedOutputStream.computeBytesSize(1, GalleryItem.bytes(url));
        // computeEnumSize uses int32 encoding, so a license number below 128 adds 1 tag byte plus
        // 1 value byte.
        if ((bitField & 0x02) != 0) size += CodedOutputStream.computeEnumSize(2, license.getNumber());
        return size;
    }

    public static ItemMetaDataBuilder newBuilder() {
        return new ItemMetaDataBuilder();
    }

    @Override
    public ItemMetaDataBuilder newBuilderForType() {
        return newBuilder();
    }

    @Override
    public ItemMetaDataBuilder toBuilder() {
        return newBuilder().mergeFrom(this);
    }

    /**
     * Parses a whole byte array; malformed wire data throws InvalidProtocolBufferException.
     */
    public static ItemMetaData parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static final Parser<ItemMetaData> PARSER = new AbstractParser<ItemMetaData>() {
        @Override
        public ItemMetaData parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return new ItemMetaData(input, extensionRegistry);
        }
    };

    @Override
    public Parser<ItemMetaData> getParserForType() {
        return PARSER;
    }
}
