/*
 * Wraps a token string; flag is always false for a Link built through this constructor.
 */
package com.appspot.swisscodemonkeys.gallery.data;

public final class Link {
    public final String token;
    public final boolean flag;
    
    public Link(final String token) {
        this.token = token;
        this.flag = false;
    }
}
