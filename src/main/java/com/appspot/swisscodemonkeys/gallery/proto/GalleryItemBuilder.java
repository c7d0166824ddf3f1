/*
 * Collects GalleryItem fields in public fields plus a presence mask, then copies them into a new
 * GalleryItem. Values arrive by direct assignment, by merging an existing GalleryItem, or by
 * parsing a stream with GalleryItem.PARSER and merging the result. A merge copies only the fields
 * whose bit is set in the other message.
 */
package com.appspot.swisscodemonkeys.gallery.proto;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;

import java.io.IOException;

/**
 * Set a field by assigning it and or-ing its bit into bitField (0x1 id ... 0x40 license).
 */
public final class GalleryItemBuilder extends GeneratedMessageLite.Builder<GalleryItem, GalleryItemBuilder> {
    GalleryItemBuilder() {
    }

    /**
     * A field assigned without its bit is still copied by buildPartial, but mergeFrom and clone
     * drop it, because they test the other message's bits.
     */
    public int bitField;

    /**
     * Object so it can hold whatever GalleryItem.id holds after a merge, as well as a String
     * assigned here.
     */
    public Object id = "";

    public Object url = "";

    public Object imageSource = "";

    public Object title = "";

    public Object author = "";

    public Object sourceLabel = "";

    public LicenseType license = LicenseType.CC_NON_COMMERCIAL_ATTRIBUTION;

    @Override
    public GalleryItemBuilder mergeFrom(GalleryItem other) {
        if ((other.bitField & 0x01) != 0) id = other.id;
        if ((other.bitField & 0x02) != 0) url = other.url;
        if ((other.bitField & 0x04) != 0) imageSource = other.imageSource;
        if ((other.bitField & 0x08) != 0) title = other.title;
        if ((other.bitField & 0x10) != 0) author = other.author;
        if ((other.bitField & 0x20) != 0) sourceLabel = other.sourceLabel;
        if ((other.bitField & 0x40) != 0) license = other.license;
        // Or-ing keeps bits already set here: 0x01 here and 0x06 in other gives 0x07.
        bitField |= other.bitField;
        // Unknown fields are appended, not replaced, so merging the same item twice keeps two
        // copies of its unknown bytes.
        setUnknownFields(getUnknownFields().concat(other.unknownFields));
        return this;
    }

    @Override
    public GalleryItemBuilder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return mergeFrom(GalleryItem.PARSER.parsePartialFrom(input, extensionRegistry));
    }

    @Override
    public GalleryItem buildPartial() {
        GalleryItem result = new GalleryItem(this);
        result.bitField = bitField;
        result.id = id;
        result.url = url;
        result.imageSource = imageSource;
        result.title = title;
        result.author = author;
        result.sourceLabel = sourceLabel;
        result.license = license;
        return result;
    }

    // No field is required, so nothing can be missing.
    @Override
    public GalleryItem build() {
        return buildPartial();
    }

    @Override
    public GalleryItemBuilder clone() {
        // Round-trips through buildPartial and mergeFrom, so the copy gets exactly the fields
        // whose bits are set.
        return new GalleryItemBuilder().mergeFrom(buildPartial());
    }

    @Override
    public GalleryItem getDefaultInstanceForType() {
        return GalleryItem.getDefaultInstance();
    }

    @Override
    public boolean isInitialized() {
        return true;
    }
}
