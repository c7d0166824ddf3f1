package com.appspot.swisscodemonkeys.gallery.proto;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;

/**
 * Passes straight to the parsing constructor; a thrown exception carries the partially read list.
 */
final class PhotoListParser extends AbstractParser<PhotoList> {

    @Override
    public final PhotoList parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
    {
        return new PhotoList(input, extensionRegistry, (byte) 0);
    }

}
