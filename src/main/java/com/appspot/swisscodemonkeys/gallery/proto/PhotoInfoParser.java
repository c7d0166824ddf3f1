package com.appspot.swisscodemonkeys.gallery.proto;

import com.google.a.c;
import com.google.a.j;
import com.google.a.n;

/**
 * Passes straight to the parsing constructor; a thrown t carries the partially read message.
 */
final class PhotoInfoParser extends c {

    @Override
    public final PhotoInfo a(j input, n extensionRegistry)
    {
        return new PhotoInfo(input, extensionRegistry, (byte) 0);
    }

}
