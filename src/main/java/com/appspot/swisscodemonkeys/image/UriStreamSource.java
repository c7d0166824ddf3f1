/*
 * Opens the content at a Uri through the content resolver each time a stream is requested.
 */
package com.appspot.swisscodemonkeys.image;

import android.content.Context;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.InputStream;

public final class UriStreamSource implements StreamSource {
    private final Context context;
    private final Uri uri;
    
    public UriStreamSource(Context context, Uri uri) {
        // Stores the application context, so this source does not keep the given Context, such as
        // an Activity, alive.
        this.context = context.getApplicationContext();
        this.uri = uri;
    }
        
    @Override
    public final InputStream openStream() throws FileNotFoundException {
        return context.getContentResolver().openInputStream(uri);
    }
}
