package com.appspot.swisscodemonkeys.gallery.proto;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;

/**
 * Passes straight to the parsing constructor; a thrown exception carries the partially read message.
 */
final class PhotoInfoParser extends AbstractParser<PhotoInfo> {

    @Override
    public final PhotoInfo parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
    {
        return new PhotoInfo(input, extensionRegistry, (byte) 0);
    }

}
