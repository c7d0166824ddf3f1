/*
 * Keeps only the application-wide Context derived from whatever Context is passed in, such as an
 * activity, rather than the passed Context itself.
 */
package com.appspot.swisscodemonkeys.gallery.data;

import android.annotation.SuppressLint;
import android.content.Context;

@SuppressLint("NewApi")
public final class AppContextHolder {
    public final Context appContext;
    public AppContextHolder(Context context) {
        this.appContext = context.getApplicationContext();
    }
}
