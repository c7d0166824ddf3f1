/*
 * Supplies a new input stream to decode from, or throws FileNotFoundException.
 */
package com.appspot.swisscodemonkeys.image;

import java.io.FileNotFoundException;
import java.io.InputStream;

public interface StreamSource {
    InputStream openStream() throws FileNotFoundException;
}
