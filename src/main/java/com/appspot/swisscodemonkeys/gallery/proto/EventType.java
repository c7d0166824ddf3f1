package com.appspot.swisscodemonkeys.gallery.proto;

import com.google.protobuf.Internal;

/**
 * What a LogEvent records: an item shown in the grid, clicked, or reported.
 */
public enum EventType implements Internal.EnumLite {
    IMPRESSION(1),
    CLICK(2),
    FLAG(3),
    ;

    final int value;

    EventType(int value) {
        this.value = value;
    }

    public int getNumber() {
        return value;
    }

    /**
     * Returns null for a number no constant has.
     */
    public static EventType forNumber(int value) {
        for (EventType type : values()) {
            if (type.value == value) return type;
        }
        return null;
    }
}
