/*
 * Collects url and license with their presence bits and copies them into a new ItemMetaData, which
 * takes its unknown fields from this builder. mergeFrom folds in an existing message field by
 * field, wherever the other message's bit is set. Stream input is parsed with ItemMetaData.PARSER
 * and merged the same way.
 */
package com.appspot.swisscodemonkeys.gallery.proto;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;

import java.io.IOException;

/**
 * url is set by assigning it and or-ing 0x1 into bitField; license through setLicense (bit 0x2).
 */
public final class ItemMetaDataBuilder extends GeneratedMessageLite.Builder<ItemMetaData, ItemMetaDataBuilder> {
    ItemMetaDataBuilder() {
    }

    public int bitField;

    public Object url = "";

    /**
     * Private, so it changes only through setLicense or a merge, and both set bit 0x02.
     */
    private LicenseType license = LicenseType.CC_NON_COMMERCIAL_ATTRIBUTION;

    public ItemMetaDataBuilder setLicense(LicenseType value) {
        bitField |= 0x02;
        license = value;
        return this;
    }

    @Override
    public ItemMetaDataBuilder mergeFrom(ItemMetaData other) {
        if ((other.bitField & 0x01) != 0) url = other.url;
        if ((other.bitField & 0x02) != 0) license = other.license;
        // Or-ing keeps earlier bits: url set here (0x1) merged with a message that has only a
        // license (0x2) gives 0x3.
        bitField |= other.bitField;
        setUnknownFields(getUnknownFields().concat(other.unknownFields));
        return this;
    }

    @Override
    public ItemMetaDataBuilder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return mergeFrom(ItemMetaData.PARSER.parsePartialFrom(input, extensionRegistry));
    }

    @Override
    public ItemMetaData buildPartial() {
        ItemMetaData result = new ItemMetaData(this);
        result.bitField = bitField;
        result.url = url;
        // Plain reference copies; a later setter call replaces the builder's field and leaves this
        // result unchanged.
        result.license = license;
        return result;
    }

    // No field is required, so nothing can be missing.
    @Override
    public ItemMetaData build() {
        return buildPartial();
    }

    @Override
    public ItemMetaDataBuilder clone() {
        // Built and merged back, so a url assigned without bit 0x1 is copied by buildPartial but
        // dropped by mergeFrom, and the clone loses it.
        return new ItemMetaDataBuilder().mergeFrom(buildPartial());
    }

    @Override
    public ItemMetaData getDefaultInstanceForType() {
        return ItemMetaData.getDefaultInstance();
    }

    @Override
    public boolean isInitialized() {
        return true;
    }
}
