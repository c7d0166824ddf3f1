/*
 * Holds one photo's fields and reads and writes them in the protocol buffer wire format. The
 * parsing constructor sets a field's presence bit when it reads that field and keeps every field
 * it does not recognise as raw bytes in unknownFields. writeTo and getSerializedSize cover only
 * fields whose bit is set, followed by those raw bytes, so parsing and then writing keeps unknown
 * data. An unset string reads as the empty string and an unset license as
 * CC_NON_COMMERCIAL_ATTRIBUTION.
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
 * One photo of a PhotoList: 1 id, 2 url (the full image), 3 imageSource (the thumbnail), 4 title,
 * 5 author, 6 sourceLabel, 7 license. Presence bits 0x1 to 0x40 follow the tags. String fields hold
 * a String or the ByteString read off the wire; callers may cache a decoded String in its place.
 */
public final class GalleryItem extends GeneratedMessageLite {

    /**
     * The builder constructor takes only the unknown fields from the builder; bitField stays 0
     * here.
     */
    GalleryItem(GeneratedMessageLite.Builder builder) {
        super(builder);
        this.unknownFields = builder.getUnknownFields();
    }

    private GalleryItem(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        // Fields that are skipped or not understood are copied into this stream, which becomes
        // unknownFields.
        ByteString.Output unknownFieldsOutput = ByteString.newOutput();
        CodedOutputStream output = CodedOutputStream.newInstance(unknownFieldsOutput);
        try {
            boolean done = false;
            while (!done) {
                // A tag is the field number shifted left by three, plus the wire type: 10 is field
                // 1 with type 2 (length-delimited) and 56 is field 7 with type 0 (varint). Tag 0
                // means the input has ended.
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        done = true;
                        break;
                    case 10:
                        bitField |= 0x01;
                        id = input.readBytes();
                        break;
                    case 18:
                        bitField |= 0x02;
                        url = input.readBytes();
                        break;
                    case 26:
                        bitField |= 0x04;
                        imageSource = input.readBytes();
                        break;
                    case 34:
                        bitField |= 0x08;
                        title = input.readBytes();
                        break;
                    case 42:
                        bitField |= 0x10;
                        author = input.readBytes();
                        break;
                    case 50:
                        bitField |= 0x20;
                        sourceLabel = input.readBytes();
                        break;
                    case 56: {
                        // The enum is read as a plain number first, so a value that has no
                        // constant can be written back unchanged.
                        int number = input.readEnum();
                        LicenseType value = LicenseType.forNumber(number);
                        if (value == null) {
                            // A license number this build does not know is kept as an unknown field.
                            output.writeRawVarint32(tag);
                            output.writeRawVarint32(number);
                        } else {
                            bitField |= 0x40;
                            license = value;
                        }
                        break;
                    }
                    default:
                        // skipField copies the skipped field to output and returns false at an
                        // end-group tag, which ends this message.
                        if (!input.skipField(tag, output)) {
                            done = true;
                        }
                        break;
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // The partly filled message travels with the exception, for callers that want what was
            // read so far.
            throw e.setUnfinishedMessage(this);
        } catch (IOException e) {
            throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
        } finally {
            try {
                output.flush();
            } catch (IOException e) {
                // No reason to continue
            } finally {
                // This runs even when parsing fails, so the final field is assigned before the
                // constructor exits.
                this.unknownFields = unknownFieldsOutput.toByteString();
            }
        }
    }

    /**
     * This single shared instance is created when the class loads and is returned by both
     * default-instance methods.
     */
    private static final GalleryItem defaultInstance = new GalleryItemBuilder().buildPartial();

    public static GalleryItem getDefaultInstance() {
        return defaultInstance;
    }

    @Override
    public GalleryItem getDefaultInstanceForType() {
        return defaultInstance;
    }

    final ByteString unknownFields;

    int bitField;

    /**
     * Each string field holds either a String or a ByteString; string() and bytes() convert
     * between them on every call and store nothing.
     */
    Object id = "";

    public Object url = "";

    public Object imageSource = "";

    public Object title = "";

    public Object author = "";

    public Object sourceLabel = "";

    /**
     * This value is returned both when no license was sent and when the sent number has no
     * constant; hasLicense separates those cases from a value that was read.
     */
    public LicenseType license = LicenseType.CC_NON_COMMERCIAL_ATTRIBUTION;

    public String getId() {
        return string(id);
    }

    public String getUrl() {
        return string(url);
    }

    public boolean hasAuthor() {
        return (bitField & 0x10) != 0;
    }

    public boolean hasSourceLabel() {
        return (bitField & 0x20) != 0;
    }

    public boolean hasLicense() {
        return (bitField & 0x40) != 0;
    }

    // The string helpers are shared by the messages of this package that hold string fields.
    static String string(Object ref) {
        // A String is returned as it is, and a ByteString is decoded as UTF-8.
        return ref instanceof String ? (String) ref : ((ByteString) ref).toStringUtf8();
    }

    static ByteString bytes(Object ref) {
        return ref instanceof String ? ByteString.copyFromUtf8((String) ref) : (ByteString) ref;
    }

    @Override
    public boolean isInitialized() {
        // There are no required fields, so every instance counts as complete and a parse never
        // fails for a missing field.
        return true;
    }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        if ((bitField & 0x01) != 0) output.writeBytes(1, bytes(id));
        if ((bitField & 0x02) != 0) output.writeBytes(2, bytes(url));
        if ((bitField & 0x04) != 0) output.writeBytes(3, bytes(imageSource));
        if ((bitField & 0x08) != 0) output.writeBytes(4, bytes(title));
        if ((bitField & 0x10) != 0) output.writeBytes(5, bytes(author));
        if ((bitField & 0x20) != 0) output.writeBytes(6, bytes(sourceLabel));
        if ((bitField & 0x40) != 0) output.writeEnum(7, license.getNumber());
        // The raw bytes already carry their own tags, so they are appended unchanged after the
        // known fields.
        output.writeRawBytes(unknownFields);
    }

    @Override
    public int getSerializedSize() {
        // The size is recomputed on each call and must add exactly the parts that writeTo writes,
        // or the stated size will not match the bytes written.
        int size = unknownFields.size();
        if ((bitField & 0x01) != 0) size += CodedOutputStream.computeBytesSize(1, bytes(id));
        if ((bitField & 0x02) != 0) size += CodedOutputStream.computeBytesSize(2, bytes(url));
        if ((bitField & 0x04) != 0) size += CodedOutputStream.computeBytesSize(3, bytes(imageSource));
        if ((bitField & 0x08) != 0) size += CodedOutputStream.computeBytesSize(4, bytes(title));
        if ((bitField & 0x10) != 0) size += CodedOutputStream.computeBytesSize(5, bytes(author));
        if ((bitField & 0x20) != 0) size += CodedOutputStream.computeBytesSize(6, bytes(sourceLabel));
        if ((bitField & 0x40) != 0) size += CodedOutputStream.computeEnumSize(7, license.getNumber());
        return size;
    }

    public static GalleryItemBuilder newBuilder() {
        return new GalleryItemBuilder();
    }

    @Override
    public GalleryItemBuilder newBuilderForType() {
        return newBuilder();
    }

    @Override
    public GalleryItemBuilder toBuilder() {
        // mergeFrom copies this message's values into a new builder.
        return newBuilder().mergeFrom(this);
    }

    public static GalleryItem parseFrom(byte[] data) throws InvalidProtocolBufferException {
        // Malformed bytes raise InvalidProtocolBufferException, carrying the partly read message
        // from the constructor.
        return PARSER.parseFrom(data);
    }

    public static final Parser<GalleryItem> PARSER = new AbstractParser<GalleryItem>() {
        @Override
        public GalleryItem parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return new GalleryItem(input, extensionRegistry);
        }
    };

    @Override
    public Parser<GalleryItem> getParserForType() {
        return PARSER;
    }
}
