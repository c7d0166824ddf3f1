/*
 * Defines the license kinds as protobuf lite enum constants, each with a wire number from 1 to 12
 * stored in value. forNumber turns a wire number back into a constant, and internalValueMap wraps
 * that same lookup in a LicenseTypeParser for protobuf's number-map interface.
 */
package com.appspot.swisscodemonkeys.gallery.proto;

import com.google.protobuf.Internal;

public enum LicenseType implements Internal.EnumLite {
    CC_NON_COMMERCIAL_ATTRIBUTION(1),
    CC_NON_COMMERCIAL_NO_DERIVS(2),
    CC_NON_COMMERCIAL_SHARE_ALIKE(3),
    CC_ATTRIBUTION(4),
    CC_NO_DERIVS(5),
    CC_SHARE_ALIKE(6),
    ALL_RIGHTS_RESERVED_500_PX(7),
    ALL_RIGHTS_RESERVED_FLICKR(8),
    NO_COPYRIGHT(9),
    US_GOVERNMENT_WORK(10),
    PUBLIC_DOMAIN_DEDICATION(11),
    PUBLIC_DOMAIN_MARK(12),
    ;

    /**
     * A lookup through this map goes to forNumber, so it returns the same constants and the same
     * null for unknown numbers.
     */
    private static Internal.EnumLiteMap<LicenseType> internalValueMap = new LicenseTypeParser();

    final int value;

    LicenseType(int value) {
        this.value = value;
    }

    public int getNumber() {
        return value;
    }

    public static LicenseType forNumber(int value) {
        switch (value) {
            case 1:
                return CC_NON_COMMERCIAL_ATTRIBUTION;
            case 2:
                return CC_NON_COMMERCIAL_NO_DERIVS;
            case 3:
                return CC_NON_COMMERCIAL_SHARE_ALIKE;
            case 4:
                return CC_ATTRIBUTION;
            case 5:
                return CC_NO_DERIVS;
            case 6:
                return CC_SHARE_ALIKE;
            case 7:
                return ALL_RIGHTS_RESERVED_500_PX;
            case 8:
                return ALL_RIGHTS_RESERVED_FLICKR;
            case 9:
                return NO_COPYRIGHT;
            case 10:
                return US_GOVERNMENT_WORK;
            case 11:
                return PUBLIC_DOMAIN_DEDICATION;
            case 12:
                return PUBLIC_DOMAIN_MARK;
            // Any number outside 1 to 12, such as 0 or 13, falls here and yields null, so callers
            // must check the result before using it.
            default:
                return null;
        }
    }
}
