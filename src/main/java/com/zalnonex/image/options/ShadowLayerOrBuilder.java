package com.zalnonex.image.options;

import com.google.protobuf.MessageLiteOrBuilder;

/**
 * Declares nothing beyond what it inherits from MessageLiteOrBuilder.
 */
public interface ShadowLayerOrBuilder extends MessageLiteOrBuilder {
}
