package com.appspot.swisscodemonkeys.gallery.proto;

import com.google.a.c;
import com.google.a.j;
import com.google.a.n;

/**
 * Passes straight to the parsing constructor; a thrown t carries the partially read list.
 */
final class PhotoListParser extends c {

    @Override
    public final PhotoList a(j input, n extensionRegistry)
    {
        return new PhotoList(input, extensionRegistry, (byte) 0);
    }

}
