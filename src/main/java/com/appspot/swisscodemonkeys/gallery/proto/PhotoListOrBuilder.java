package com.appspot.swisscodemonkeys.gallery.proto;

import com.google.protobuf.MessageLiteOrBuilder;

/**
 * Shared type for PhotoList and PhotoListBuilder; it adds nothing beyond MessageLiteOrBuilder.
 */
public interface PhotoListOrBuilder extends MessageLiteOrBuilder {
}
