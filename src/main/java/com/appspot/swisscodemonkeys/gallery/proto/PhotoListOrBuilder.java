package com.appspot.swisscodemonkeys.gallery.proto;

import com.google.a.aa;

/**
 * Shared type for PhotoList and PhotoListBuilder; it adds nothing beyond aa.
 */
public interface PhotoListOrBuilder extends aa {
}
