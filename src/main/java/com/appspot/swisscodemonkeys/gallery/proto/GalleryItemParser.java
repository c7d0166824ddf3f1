package com.appspot.swisscodemonkeys.gallery.proto;

import com.google.protobuf.Internal;

/**
 * EventType's number map; it looks numbers up with EventType.forNumber.
 */
final class GalleryItemParser implements Internal.EnumLiteMap<EventType> {
    public EventType findValueByNumber(int number) {
        return EventType.forNumber(number);
    }
}
