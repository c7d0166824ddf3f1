/*
 * Holds one Application reference in a public final field set once at construction.
 */
package com.appspot.swisscodemonkeys.gallery.data;

import android.app.Application;

public final class AppModule {
    public final Application application;
    
    public AppModule(final Application application) {
        this.application = application;
    }
}
