/*
 * Reads gallery item data carried as byte-array extras on an Intent. getMetaData parses the
 * meta_data extra as ItemMetaData and returns its URL when attribution is needed. getItemBytes
 * turns the extra_gallery_item extra, a serialized GalleryItem, into serialized ItemMetaData
 * holding only the item's URL and license. The bytes produced by getItemBytes have the form that
 * getMetaData parses. Bytes that do not parse give null inside the parsing helpers instead of an
 * exception.
 */
package com.appspot.swisscodemonkeys.gallery.data;

import android.content.Intent;
import android.text.TextUtils;

import com.appspot.swisscodemonkeys.gallery.proto.GalleryItem;
import com.appspot.swisscodemonkeys.gallery.proto.ItemMetaData;
import com.appspot.swisscodemonkeys.gallery.proto.ItemMetaDataBuilder;
import com.appspot.swisscodemonkeys.gallery.proto.LicenseType;
import com.google.protobuf.InvalidProtocolBufferException;

import java.util.Arrays;

public class MetaDataParser {
    private static final String tag = MetaDataParser.class.getSimpleName();
    
    public static String getMetaData(Intent intent) {
        // A missing extra returns null without any parsing.
        if (!intent.hasExtra("meta_data")) {
            return null;
        }
        return parseAttributionUrl(intent.getByteArrayExtra("meta_data"));
    }
    
    // Returns the URL unless the item carries a public-domain style license.
    private static String parseAttributionUrl(final byte[] data) {
        try {
            if (data != null) {
                final ItemMetaData md = ItemMetaData.parseFrom(data);
                // The URL must be non-empty and the license either absent or outside the four
                // listed types; e.g. an item with a URL and PUBLIC_DOMAIN_MARK gives null, the
                // same item without a license gives the URL, and an empty URL gives null whatever
                // the license.
                if (!TextUtils.isEmpty(md.getUrl()) && (!md.hasLicense() || !Arrays.asList(new LicenseType[] { LicenseType.NO_COPYRIGHT, LicenseType.US_GOVERNMENT_WORK, LicenseType.PUBLIC_DOMAIN_DEDICATION, LicenseType.PUBLIC_DOMAIN_MARK }).contains(md.license))) {
                    return md.getUrl();
                }
            }
            
            return null;
        }
        catch (InvalidProtocolBufferException ex) {
            return null;
        }
    }
    
    private static ItemMetaData parseItem(final byte[] data) {
        try {
            if (data != null) {
                final GalleryItem item = GalleryItem.parseFrom(data);
                final ItemMetaDataBuilder builder = ItemMetaData.newBuilder();
                final String url = item.getUrl();
                if (url == null) {
                    throw new NullPointerException();
                }
                builder.bitField |= 0x1;
                builder.url = url;
                
                // The license is copied only when the item has one, so the metadata keeps the
                // item's license presence as it was.
                if (item.hasLicense()) {
                    builder.setLicense(item.license);
                }
                return builder.build();
            }
            return null;
        }
        catch (InvalidProtocolBufferException ex) {
            return null;
        }
    }
    
    public static byte[] getItemBytes(final Intent intent) {
        // The item arrives as a serialized GalleryItem and leaves as serialized ItemMetaData.
        final byte[] itemBytes = intent.getByteArrayExtra("extra_gallery_item");
        if (itemBytes == null) {
            return null;
        }
        return parseItem(itemBytes).toByteArray();
    }
}
