package com.appspot.swisscodemonkeys.gallery.proto;

import com.google.protobuf.MessageLiteOrBuilder;

/**
 * Shared type for PhotoInfo and PhotoInfoBuilder; it adds nothing beyond MessageLiteOrBuilder.
 */
public interface PhotoInfoOrBuilder extends MessageLiteOrBuilder {
}
