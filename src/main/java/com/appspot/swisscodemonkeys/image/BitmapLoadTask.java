/*
 * Decodes a bitmap from the first BitmapSource parameter via a BitmapDecoder and hands the bitmap
 * and any thrown error to a BitmapCallback.
 */
package com.appspot.swisscodemonkeys.image;

import android.graphics.Bitmap;

import cmn.BackgroundTask;

public final class BitmapLoadTask extends BackgroundTask {
    final BitmapDecoder decoder;
    final BitmapCallback callback;
    private Throwable error;
    
    public BitmapLoadTask(BitmapDecoder decoder, BitmapCallback callback) {
        this.decoder = decoder;
        this.callback = callback;
    }
            
    private Bitmap decodeBitmap(BitmapSource... params) {
        Bitmap result = null;
        try {
            result = decoder.decode(params[0]);
        } catch (Throwable t) {
            // Any Throwable, OutOfMemoryError included, is kept rather than rethrown. A null
            // bitmap with a null error means decoding returned nothing.
            error = t;
        }
        return result;
    }
                    
    @Override
    protected final void onPostExecute(Object result) {
        Bitmap bitmap = (Bitmap)result;
        callback.onBitmapLoaded(bitmap, error);
    }

    @Override
    protected final Object doInBackground(Object[] params) {
		return decodeBitmap((BitmapSource[])params);
	}
}
