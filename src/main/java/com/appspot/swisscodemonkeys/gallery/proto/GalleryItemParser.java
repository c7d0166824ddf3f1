package com.appspot.swisscodemonkeys.gallery.proto;

import com.google.a.s;

/**
 * Has no body of its own; it only binds the s type parameter to GalleryEnum.
 */
final class GalleryItemParser implements s<GalleryEnum> {
}
