/*
 * Holds a reusable copy buffer and closes streams while discarding any error that close throws.
 */
package com.appspot.swisscodemonkeys.gallery.data;

import java.io.Closeable;

public class StreamCopier {
    private static final String tag = StreamCopier.class.getSimpleName();
    
    byte[] buffer;
    
    static void closeQuietly(Closeable c) {
        try { c.close(); } catch (Throwable t) {}
    }
}
