/*
 * Single-method source of a Link value.
 */
package com.appspot.swisscodemonkeys.gallery.data;

public interface LinkSource {
    Link getLink();
}
