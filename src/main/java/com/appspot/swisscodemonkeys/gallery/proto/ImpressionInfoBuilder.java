/*
 * Builds ImpressionInfo messages, whose only content is unknown fields. Merging appends another
 * message's unknown bytes; stream input is parsed with ImpressionInfo.PARSER and then merged.
 */
package com.appspot.swisscodemonkeys.gallery.proto;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;

import java.io.IOException;

public final class ImpressionInfoBuilder extends GeneratedMessageLite.Builder<ImpressionInfo, ImpressionInfoBuilder> {
    ImpressionInfoBuilder() {
    }

    @Override
    public ImpressionInfoBuilder mergeFrom(ImpressionInfo other) {
        // Concatenates, so merging two messages keeps both byte runs in merge order.
        setUnknownFields(getUnknownFields().concat(other.unknownFields));
        return this;
    }

    @Override
    public ImpressionInfoBuilder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return mergeFrom(ImpressionInfo.PARSER.parsePartialFrom(input, extensionRegistry));
    }

    @Override
    public ImpressionInfo buildPartial() {
        return new ImpressionInfo(this);
    }

    @Override
    public ImpressionInfo build() {
        return buildPartial();
    }

    @Override
    public ImpressionInfoBuilder clone() {
        // Copies by way of a built message, so the clone has the same unknown bytes but does not
        // see later changes to this builder.
        return new ImpressionInfoBuilder().mergeFrom(buildPartial());
    }

    @Override
    public ImpressionInfo getDefaultInstanceForType() {
        return ImpressionInfo.getDefaultInstance();
    }

    @Override
    public boolean isInitialized() {
        return true;
    }
}
