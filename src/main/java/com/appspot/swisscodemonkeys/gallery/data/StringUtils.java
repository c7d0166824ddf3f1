/*
 * Treats null, empty and whitespace-only strings as blank.
 */
package com.appspot.swisscodemonkeys.gallery.data;

public final class StringUtils {
    public static boolean isBlank(final String s) {
        return s == null || s.trim().length() == 0;
    }
}
