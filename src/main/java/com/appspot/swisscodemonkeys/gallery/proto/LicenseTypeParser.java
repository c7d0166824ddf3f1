package com.appspot.swisscodemonkeys.gallery.proto;

import com.google.protobuf.Internal;

/**
 * LicenseType's number map; it looks numbers up with LicenseType.forNumber.
 */
final class LicenseTypeParser implements Internal.EnumLiteMap<LicenseType> {

    public LicenseType findValueByNumber(int number) {
        return LicenseType.forNumber(number);
    }
}
