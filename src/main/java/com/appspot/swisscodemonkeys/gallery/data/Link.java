package com.appspot.swisscodemonkeys.gallery.data;

public final class Link {
    public final String url;
    public final boolean flag;
    
    /**
     * Links built with this constructor always have flag set to false.
     */
    public Link(final String url) {
        this.url = url;
        this.flag = false;
    }
}
