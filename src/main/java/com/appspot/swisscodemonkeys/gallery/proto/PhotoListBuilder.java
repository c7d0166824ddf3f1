package com.appspot.swisscodemonkeys.gallery.proto;

import com.google.a.ah;
import com.google.a.b_2;
import com.google.a.j;
import com.google.a.n;
import com.google.a.p;
import com.google.a.t;
import com.google.a.y;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class PhotoListBuilder extends p implements PhotoListOrBuilder {
    PhotoListBuilder() {

    }

    /**
     * Bit 0x1 means photos is this builder's own mutable ArrayList. Bit 0x2 means owner is set,
     * which PhotoList records as 0x1.
     */
    private int bitField;

    private List<GalleryItem> photos = Collections.emptyList();

    private PagingToken owner = PagingToken.getDefaultInstance();

    static PhotoListBuilder create() {
        return new PhotoListBuilder();
    }

    private PhotoListBuilder parsePartialFrom(
            j input,
            n extensionRegistry) {
        PhotoList parsedMessage = null;
        try {
            parsedMessage = PhotoList.PARSER.a(input, extensionRegistry);
        } catch (Throwable e) {
            if (e instanceof t) {
                parsedMessage = (PhotoList) ((t) e).a;
            }
            throw rethrow(e);
        } finally {
            if (parsedMessage != null) {
                mergePhotoList(parsedMessage);
            }
        }
        return this;
    }

    private PhotoListBuilder copyBuilder() {
        return new PhotoListBuilder().mergePhotoList(buildMessage());
    }

    private PhotoList buildMessage() {
        PhotoList result = new PhotoList(this, (byte) 0);
        int from_bitField = bitField;
        int to_bitField = 0;
        // Freezes photos and drops the ownership bit, so a later merge copies the list instead of
        // changing one the built message shares.
        if ((bitField & 0x00000001) == 0x00000001) {
            photos = Collections.unmodifiableList(photos);
            bitField = (bitField & ~0x00000001);
        }
        result.photos = photos;
        // Builder bit 0x2 for owner becomes message bit 0x1.
        if (((from_bitField & 0x00000002) == 0x00000002)) {
            to_bitField |= 0x00000001;
        }
        result.owner = owner;
        result.bitField = to_bitField;
        return result;
    }

    public PhotoListBuilder mergePhotoList(PhotoList other) {
        if (other == PhotoList.getDefaultInstance()) return this;
        // With no photos here, the other list is shared as is. The cleared bit forces a copy
        // before any later append.
        if (!other.photos.isEmpty()) {
            if (photos.isEmpty()) {
                photos = other.photos;
                bitField = (bitField & ~0x00000001);
            } else {
                // Copies first unless the list is already our own ArrayList, since it may be the
                // immutable empty list or another message's list.
                if ((bitField & 0x00000001) != 0x00000001) {
                    photos = new ArrayList<GalleryItem>(photos);
                    bitField |= 0x00000001;
                }
                photos.addAll(other.photos);
            }

        }
        if ((other.bitField & 0x00000001) == 0x00000001) {
            // An owner already set here is merged field by field; otherwise the incoming owner
            // replaces it.
            if ((bitField & 0x00000002) == 0x00000002 &&
                    owner != PagingToken.getDefaultInstance()) {
                owner =
                        PagingToken.newBuilder(owner).mergePagingToken(other.owner).buildPartial();
            } else {
                owner = other.owner;
            }
            bitField |= 0x00000002;
        }
        this.h_2 = this.h_2.a(other.unknownFields);
        return this;
    }

    @Override
    public b_2 a(j input, n extensionRegistry) {
        return parsePartialFrom(input, extensionRegistry);
    }

    @Override
    public p b()
    {
        return copyBuilder();
    }

    /**
     * Resets both fields and clears both bits, so photos again points at the shared empty list.
     */
    @Override
    public p c()
    {
        super.c();
        photos = Collections.emptyList();
        bitField &= ~0x00000001;
        owner = PagingToken.getDefaultInstance();
        bitField &= ~0x00000002;
        return this;
    }

    @Override
    public Object clone()
    {
        return copyBuilder();
    }

    @Override
    public boolean d()
    {
        return true;
    }

    @Override
    public b_2 e()
    {
        return copyBuilder();
    }

    @Override
    public y f()
    {
        return buildMessage();
    }

    /**
     * PhotoList.d() always returns true, so ah is not thrown here.
     */
    @Override
    public y g()
    {
        PhotoList result = buildMessage();
        if (!result.d())
        {
            throw new ah();
        }
        return result;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
