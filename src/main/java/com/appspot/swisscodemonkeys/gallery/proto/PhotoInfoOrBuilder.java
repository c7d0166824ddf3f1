package com.appspot.swisscodemonkeys.gallery.proto;

import com.google.a.aa;

/**
 * Shared type for PhotoInfo and PhotoInfoBuilder; it adds nothing beyond aa.
 */
public interface PhotoInfoOrBuilder extends aa {
}
