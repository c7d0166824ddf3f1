/*
 * Builds a LogEvent for each gallery item impression and sends its serialized bytes to an
 * EventTracker under the gallery event source. One process-wide instance is created lazily by
 * getInstance. indexItems records each item's position in listing order, and logImpression looks
 * that position up when it builds an event. SearchState clears the shared position map when a new
 * search starts, so positions count from zero again. While enabled is false, logImpression does
 * nothing.
 */
package com.appspot.swisscodemonkeys.gallery.data;

import android.content.Context;

import com.appspot.swisscodemonkeys.gallery.proto.EventType;
import com.appspot.swisscodemonkeys.gallery.proto.GalleryItem;
import com.appspot.swisscodemonkeys.gallery.proto.ImpressionInfo;
import com.appspot.swisscodemonkeys.gallery.proto.ImpressionInfoBuilder;
import com.appspot.swisscodemonkeys.gallery.proto.LogEvent;
import com.appspot.swisscodemonkeys.gallery.proto.LogEventBuilder;
import com.appspot.swisscodemonkeys.gallery.proto.PhotoList;

import java.util.HashMap;
import java.util.Map;

import tracking.EventTracker;

public class ImpressionLogger {
    private static final String tag = ImpressionLogger.class.getSimpleName();
    
    /**
     * Created by the first getInstance call; the Context passed to any later call is ignored.
     */
    private static ImpressionLogger instance;

    private final EventTracker tracker;
    
    /**
     * Maps an item id to its position, counting across every PhotoList indexed since the map was
     * last cleared.
     */
    final Map<String, Integer> itemIndexes = new HashMap<String, Integer>();
    public boolean enabled = true;
    
    private final ImpressionInfoBuilder builder = ImpressionInfo.newBuilder();
    
    private ImpressionLogger(Context context) {
        tracker = new EventTracker(context);
    }
    
    public static synchronized ImpressionLogger getInstance(Context context) {
        if (instance == null) {
            instance = new ImpressionLogger(context);
        }
        return instance;
    }
    
    public final void indexItems(final PhotoList photoList) {
        for (final GalleryItem galleryItem : photoList.photos) {
            // The position is the map size before the put, so successive lists continue the count;
            // e.g. a list of 3 gets 0 to 2 and a following list of 2 gets 3 and 4. A repeated id
            // takes the current size without growing the map, so it and the next new id share that
            // position.
            itemIndexes.put(galleryItem.getId(), itemIndexes.size());
        }
    }
    
    public final void logImpression(final String itemId, final EventType eventType, final ItemDetails itemDetails) {
        if (enabled) {
            final LogEventBuilder eventBuilder = LogEvent.newBuilder();
            // A null item id throws before anything is logged.
            if (itemId == null) {
                throw new NullPointerException();
            }
            // itemId is written straight into the builder field, so its presence bit 0x1 is set by
            // hand; the same applies to 0x8, 0x40 and 0x80 below.
            eventBuilder.bitField |= 0x1;
            eventBuilder.itemId = itemId;
            eventBuilder.setEventType(eventType);
            // Items not indexed since the last clear are logged with position -1.
            final Integer index = itemIndexes.get(itemId);
            if (index != null) {
                eventBuilder.setItemIndex(index.intValue());
            }
            else {
                eventBuilder.setItemIndex(-1);
            }
            // Each event gets the result of building the shared ImpressionInfo builder, which
            // nothing in this class modifies.
            eventBuilder.impressionInfo = this.builder.build();
            eventBuilder.bitField |= 0x8;
            // Optional details are copied only when set, so a null field in ItemDetails leaves the
            // matching event field absent.
            if (itemDetails.allowCommercial != null) {
                eventBuilder.setAllowCommercial(itemDetails.allowCommercial.booleanValue());
            }
            if (itemDetails.flagType != null) {
                eventBuilder.setFlagType(itemDetails.flagType);
            }
            if (itemDetails.author != null) {
                final String author = itemDetails.author;
                if (author == null) {
                    throw new NullPointerException();
                }
                eventBuilder.bitField |= 0x40;
                eventBuilder.author = author;
            }
            if (itemDetails.sourceLabel != null) {
                final String sourceLabel = itemDetails.sourceLabel;
                if (sourceLabel == null) {
                    throw new NullPointerException();
                }
                eventBuilder.bitField |= 0x80;
                eventBuilder.sourceLabel = sourceLabel;
            }
            // allowDerivatives is copied only when it is true; false and null both leave the field
            // unset.
            if (itemDetails.allowDerivatives != null && itemDetails.allowDerivatives) {
                eventBuilder.setAllowDerivatives(itemDetails.allowDerivatives.booleanValue());
            }
            
            final LogEvent event = eventBuilder.build();
            // Events that carry a flag type go through the tracker overload with an extra 0
            // argument, and all others use the two-argument call.
            if (event.hasFlagType()) {
                tracker.logEvent(com.zalnonex.events.model.EventSource.GALLERY, event.toByteArray(), 0);
            }
            else {
                tracker.logEvent(com.zalnonex.events.model.EventSource.GALLERY, event.toByteArray());
            }
        }
    }
}
