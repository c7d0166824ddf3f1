/*
 * Holds the nine LogEvent fields with their presence bits and copies them all into a new LogEvent
 * on buildPartial. Values arrive through the setters, through direct assignment of the public
 * fields, or by merging another LogEvent. Parsed input goes through LogEvent.PARSER and then the
 * same merge.
 */
package com.appspot.swisscodemonkeys.gallery.proto;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;

import java.io.IOException;

/**
 * itemId, impressionInfo, author and sourceLabel are set by assigning them and or-ing their bit
 * (0x1, 0x8, 0x40, 0x80) into bitField; the other fields through their setters.
 */
public final class LogEventBuilder extends GeneratedMessageLite.Builder<LogEvent, LogEventBuilder> {
    LogEventBuilder() {
    }

    public int bitField;

    public Object itemId = "";

    /**
     * The private fields change only through their setters or mergeFrom, which both set the
     * matching bit; the public fields can be assigned without it.
     */
    private EventType eventType = EventType.IMPRESSION;

    private int itemIndex;

    public ImpressionInfo impressionInfo = ImpressionInfo.getDefaultInstance();

    private boolean allowCommercial;

    private FlagType flagType = FlagType.FLAG_ADULT;

    public Object author = "";

    public Object sourceLabel = "";

    private boolean allowDerivatives;

    /**
     * Each setter sets its bit as well as the value, so a value equal to the default is still
     * written out; setItemIndex(0) still emits field 3.
     */
    public LogEventBuilder setEventType(EventType value) {
        bitField |= 0x002;
        eventType = value;
        return this;
    }

    public LogEventBuilder setItemIndex(int value) {
        bitField |= 0x004;
        itemIndex = value;
        return this;
    }

    public LogEventBuilder setAllowCommercial(boolean value) {
        bitField |= 0x010;
        allowCommercial = value;
        return this;
    }

    public LogEventBuilder setFlagType(FlagType value) {
        bitField |= 0x020;
        flagType = value;
        return this;
    }

    public LogEventBuilder setAllowDerivatives(boolean value) {
        bitField |= 0x100;
        allowDerivatives = value;
        return this;
    }

    @Override
    public LogEventBuilder mergeFrom(LogEvent other) {
        if ((other.bitField & 0x001) != 0) itemId = other.itemId;
        if ((other.bitField & 0x002) != 0) eventType = other.eventType;
        if ((other.bitField & 0x004) != 0) itemIndex = other.itemIndex;
        // Takes the other event's ImpressionInfo reference whole instead of merging it into the
        // one held here.
        if ((other.bitField & 0x008) != 0) impressionInfo = other.impressionInfo;
        if ((other.bitField & 0x010) != 0) allowCommercial = other.allowCommercial;
        if ((other.bitField & 0x020) != 0) flagType = other.flagType;
        if ((other.bitField & 0x040) != 0) author = other.author;
        if ((other.bitField & 0x080) != 0) sourceLabel = other.sourceLabel;
        if ((other.bitField & 0x100) != 0) allowDerivatives = other.allowDerivatives;
        // Bits are or-ed, so a field present here but absent in other keeps its value and its bit.
        bitField |= other.bitField;
        // Unknown bytes are appended, so merging an event twice doubles them.
        setUnknownFields(getUnknownFields().concat(other.unknownFields));
        return this;
    }

    @Override
    public LogEventBuilder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return mergeFrom(LogEvent.PARSER.parsePartialFrom(input, extensionRegistry));
    }

    @Override
    public LogEvent buildPartial() {
        LogEvent result = new LogEvent(this);
        result.bitField = bitField;
        result.itemId = itemId;
        result.eventType = eventType;
        result.itemIndex = itemIndex;
        result.impressionInfo = impressionInfo;
        result.allowCommercial = allowCommercial;
        result.flagType = flagType;
        result.author = author;
        result.sourceLabel = sourceLabel;
        result.allowDerivatives = allowDerivatives;
        return result;
    }

    // No field is required, so nothing can be missing.
    @Override
    public LogEvent build() {
        return buildPartial();
    }

    @Override
    public LogEventBuilder clone() {
        // Clones by building and merging back. A public field changed without its bit is copied by
        // buildPartial but dropped by mergeFrom, so the clone loses it.
        return new LogEventBuilder().mergeFrom(buildPartial());
    }

    @Override
    public LogEvent getDefaultInstanceForType() {
        return LogEvent.getDefaultInstance();
    }

    @Override
    public boolean isInitialized() {
        return true;
    }
}
