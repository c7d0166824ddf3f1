package com.appspot.swisscodemonkeys.gallery.proto;

import com.google.protobuf.Internal;

/**
 * Why a photo is reported, as chosen in the report dialog.
 */
public enum FlagType implements Internal.EnumLite {
    FLAG_ADULT(1),
    FLAG_VIOLENCE(2),
    FLAG_HATEFUL(3),
    FLAG_QUALITY(4),
    FLAG_LICENSE(5),
    FLAG_OTHER(6),
    ;

    final int value;

    FlagType(int value) {
        this.value = value;
    }

    public int getNumber() {
        return value;
    }

    /**
     * Returns null for a number no constant has.
     */
    public static FlagType forNumber(int value) {
        for (FlagType type : values()) {
            if (type.value == value) return type;
        }
        return null;
    }
}
