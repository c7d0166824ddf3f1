/*
 * One gallery category whose query is searched when it is selected. The deprecated constructor
 * reuses label as the query with kind 0, while the other leaves label null.
 */
package com.appspot.swisscodemonkeys.gallery.controller;

public final class SearchEntry {

    public final String label;

    public final String query;

    public final int kind;

    @Deprecated public SearchEntry(String label) {
        this.label = label;
        this.query = label;
        this.kind = 0;
    }

    public SearchEntry(int kind, String query) {
        this.label = null;
        this.query = query;
        this.kind = kind;
    }
}
