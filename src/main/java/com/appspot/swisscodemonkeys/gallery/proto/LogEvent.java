/*
 * A protobuf-lite event record with nine optional fields, read and written by hand-coded
 * wire-format logic. PARSER hands a CodedInputStream to the private constructor, which switches on
 * each tag, stores the value, sets that field's presence bit and keeps everything else as unknown
 * bytes. LogEventBuilder produces the same state for events made in code. writeTo emits only
 * fields whose bit is set, in field-number order, then the unknown bytes; getSerializedSize must
 * mirror it case by case.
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
 * One gallery event for the tracker: 1 itemId, 2 eventType, 3 itemIndex (-1 when the item was never
 * indexed), 4 impressionInfo, 5 allowCommercial, 6 flagType, 7 author, 8 sourceLabel,
 * 9 allowDerivatives. Field n has presence bit 1 << (n - 1).
 */
public final class LogEvent extends GeneratedMessageLite {

    LogEvent(GeneratedMessageLite.Builder builder) {
        super(builder);
        this.unknownFields = builder.getUnknownFields();
    }

    private LogEvent(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        ByteString.Output unknownFieldsOutput = ByteString.newOutput();
        CodedOutputStream output = CodedOutputStream.newInstance(unknownFieldsOutput);
        try {
            boolean done = false;
            while (!done) {
                int tag = input.readTag();
                // Each case value is the field number shifted left by three, or-ed with the wire
                // type: 24 is field 3 as a varint (3 << 3 | 0), and 58 is field 7 length-delimited
                // (7 << 3 | 2).
                switch (tag) {
                    case 0:
                        done = true;
                        break;
                    case 10:
                        bitField |= 0x001;
                        itemId = input.readBytes();
                        break;
                    case 16: {
                        int number = input.readEnum();
                        EventType value = EventType.forNumber(number);
                        // An event type number with no EventType constant goes to the unknown
                        // fields as tag and varint. eventType stays IMPRESSION and bit 0x002 stays
                        // clear.
                        if (value == null) {
                            output.writeRawVarint32(tag);
                            output.writeRawVarint32(number);
                        } else {
                            bitField |= 0x002;
                            eventType = value;
                        }
                        break;
                    }
                    case 24:
                        bitField |= 0x004;
                        // readInt32 takes the varint as a signed 32-bit value, so a written -1
                        // reads back as -1.
                        itemIndex = input.readInt32();
                        break;
                    case 34:
                        bitField |= 0x008;
                        // Parsed by ImpressionInfo.PARSER within the length prefix. A second field
                        // 4 in the stream replaces the first rather than merging with it.
                        impressionInfo = input.readMessage(ImpressionInfo.PARSER, extensionRegistry);
                        break;
                    case 40:
                        bitField |= 0x010;
                        allowCommercial = input.readBool();
                        break;
                    case 48: {
                        int number = input.readEnum();
                        FlagType value = FlagType.forNumber(number);
                        // Handled like field 2: an unmatched flag number is kept only as unknown
                        // bytes, so hasFlagType stays false.
                        if (value == null) {
                            output.writeRawVarint32(tag);
                            output.writeRawVarint32(number);
                        } else {
                            bitField |= 0x020;
                            flagType = value;
                        }
                        break;
                    }
                    case 58:
                        bitField |= 0x040;
                        author = input.readBytes();
                        break;
                    case 66:
                        bitField |= 0x080;
                        sourceLabel = input.readBytes();
                        break;
                    case 72:
                        bitField |= 0x100;
                        allowDerivatives = input.readBool();
                        break;
                    default:
                        // Fields this class does not know are copied to the unknown buffer; false
                        // means an end-group tag closed the message.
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
                // Assigned in finally, so the unfinished message attached to a thrown exception
                // still carries what was read.
                this.unknownFields = unknownFieldsOutput.toByteString();
            }
        }
    }

    private static final LogEvent defaultInstance = new LogEventBuilder().buildPartial();

    public static LogEvent getDefaultInstance() {
        return defaultInstance;
    }

    @Override
    public LogEvent getDefaultInstanceForType() {
        return defaultInstance;
    }

    final ByteString unknownFields;

    /**
     * Bit n - 1 marks field n as present, e.g. 0x100 for field 9; only fields whose bit is set are
     * written or carried by merges.
     */
    int bitField;

    /**
     * A String when set in code, a ByteString when parsed; GalleryItem.bytes turns it into the
     * ByteString that writeBytes takes.
     */
    public Object itemId = "";

    public EventType eventType = EventType.IMPRESSION;

    public int itemIndex;

    /**
     * An absent field 4 reads as the shared empty instance rather than null.
     */
    public ImpressionInfo impressionInfo = ImpressionInfo.getDefaultInstance();

    public boolean allowCommercial;

    /**
     * FLAG_ADULT is only the default; hasFlagType tells an unset flag from a real FLAG_ADULT.
     */
    public FlagType flagType = FlagType.FLAG_ADULT;

    public Object author = "";

    public Object sourceLabel = "";

    public boolean allowDerivatives;

    public boolean hasFlagType() {
        return (bitField & 0x020) != 0;
    }

    @Override
    public boolean isInitialized() {
        return true;
    }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        if ((bitField & 0x001) != 0) output.writeBytes(1, GalleryItem.bytes(itemId));
        if ((bitField & 0x002) != 0) output.writeEnum(2, eventType.getNumber());
        // A negative int32 is sign-extended to a 10-byte varint, so an itemIndex of -1 takes 11
        // bytes with its tag.
        if ((bitField & 0x004) != 0) output.writeInt32(3, itemIndex);
        // Writes tag 34, the nested size, then its bytes; when bit 0x008 is set, even the empty
        // default instance takes 2 bytes.
        if ((bitField & 0x008) != 0) output.writeMessage(4, impressionInfo);
        if ((bitField & 0x010) != 0) output.writeBool(5, allowCommercial);
        if ((bitField & 0x020) != 0) output.writeEnum(6, flagType.getNumber());
        if ((bitField & 0x040) != 0) output.writeBytes(7, GalleryItem.bytes(author));
        if ((bitField & 0x080) != 0) output.writeBytes(8, GalleryItem.bytes(sourceLabel));
        if ((bitField & 0x100) != 0) output.writeBool(9, allowDerivatives);
        // Unknown bytes follow all known fields, so an unrecognised enum number moves after fields
        // that came later in the input.
        output.writeRawBytes(unknownFields);
    }

    @Override
    public int getSerializedSize() {
        // Example: with only eventType (number below 128) and allowCommercial set, each adds 2
        // bytes, for a total of 4.
        int size = unknownFields.size();
        if ((bitField & 0x001) != 0) size += CodedOutputStream.computeBytesSize(1, GalleryItem.bytes(itemId));
        if ((bitField & 0x002) != 0) size += CodedOutputStream.computeEnumSize(2, eventType.getNumber());
        if ((bitField & 0x004) != 0) size += CodedOutputStream.computeInt32Size(3, itemIndex);
        if ((bitField & 0x008) != 0) size += CodedOutputStream.computeMessageSize(4, impressionInfo);
        if ((bitField & 0x010) != 0) size += CodedOutputStream.computeBoolSize(5, allowCommercial);
        if ((bitField & 0x020) != 0) size += CodedOutputStream.computeEnumSize(6, flagType.getNumber());
        if ((bitField & 0x040) != 0) size += CodedOutputStream.computeBytesSize(7, GalleryItem.bytes(author));
        if ((bitField & 0x080) != 0) size += CodedOutputStream.computeBytesSize(8, GalleryItem.bytes(sourceLabel));
        if ((bitField & 0x100) != 0) size += CodedOutputStream.computeBoolSize(9, allowDerivatives);
        return size;
    }

    public static LogEventBuilder newBuilder() {
        return new LogEventBuilder();
    }

    @Override
    public LogEventBuilder newBuilderForType() {
        return newBuilder();
    }

    @Override
    public LogEventBuilder toBuilder() {
        return newBuilder().mergeFrom(this);
    }

    public static final Parser<LogEvent> PARSER = new AbstractParser<LogEvent>() {
        @Override
        public LogEvent parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return new LogEvent(input, extensionRegistry);
        }
    };

    @Override
    public Parser<LogEvent> getParserForType() {
        return PARSER;
    }
}
