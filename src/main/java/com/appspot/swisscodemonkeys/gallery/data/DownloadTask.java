/*
 * Downloads the content of a URL into a file on a background thread and hands the outcome to an
 * ErrorHandler. doInBackground runs the copy through downloadToFile, which returns any Throwable
 * instead of throwing it. onPostExecute passes that value, or null on success, to the callback.
 * The read buffer lives on the StreamCopier and is created on first use, so tasks given the same
 * StreamCopier reuse one buffer.
 */
package com.appspot.swisscodemonkeys.gallery.data;

import cmn.BackgroundTask;
import cmn.ErrorHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

public final class DownloadTask extends BackgroundTask {
    final StreamCopier downloader;
    final String url;
    final File file;
    final ErrorHandler callback;
    
    public DownloadTask(StreamCopier downloader, String url, File file, ErrorHandler callback) {
        this.downloader = downloader;
        this.url = url;
        this.file = file;
        this.callback = callback;
    }
    
    // Returns the failure, or null when the download completed.
    private Throwable downloadToFile() {
        try {
            final StreamCopier store = this.downloader;
            final String url = this.url;
            final File file = this.file;
            
            // The 8192-byte buffer is allocated only when the StreamCopier has none yet, and it
            // then stays on that object.
            if (store.buffer == null) {
                store.buffer = new byte[8192];
            }
            
            final InputStream in = new URL(url).openStream();
            try {
                final FileOutputStream out = new FileOutputStream(file);
                try {
                    // read returns -1 at end of stream, which ends the loop, and each write covers
                    // only the bytes that read actually filled.
                    for (int bytesRead = in.read(store.buffer); bytesRead > 0; bytesRead = in.read(store.buffer)) {
                        out.write(store.buffer, 0, bytesRead);
                    }
                } finally {
                    StreamCopier.closeQuietly(out);
                }
            } finally {
                StreamCopier.closeQuietly(in);
            }
        } catch (Throwable t) {
            return t;
        }
        
        return null;
    }
    
    @Override protected final Object doInBackground(Object[] args) {
        return downloadToFile();
    }
    
    @Override protected final void onPostExecute(Object data) {
        callback.onResult(data);
    }
}
