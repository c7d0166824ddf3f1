package com.appspot.swisscodemonkeys.gallery.proto;

import com.google.a.ab;
import com.google.a.f;
import com.google.a.i;
import com.google.a.j;
import com.google.a.l;
import com.google.a.n;
import com.google.a.o;
import com.google.a.p;
import com.google.a.t;
import com.google.a.z;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds a repeated photos field (field 1) and an optional owner (field 4). Only owner has a
 * presence bit, 0x1; photos counts as present when it is non-empty.
 */
public final class PhotoList extends o implements PhotoListOrBuilder {

    // Use PhotoList.newBuilder() to construct.
    private PhotoList(p builder) {
        super((byte) 0);
        this.unknownFields = builder.h_2;
    }

    // Package-visible entry for the builder.
    PhotoList(p builder, byte unused) {
        this(builder);
    }

    private PhotoList(j input, n extensionRegistry) {
        initFields();
        i unknownFieldsOutput = f.g();
        l output = l.a(unknownFieldsOutput, 4096);
        // Records whether photos was replaced by a fresh ArrayList during this parse. It does not
        // mark presence.
        int mutable_bitField = 0;
        try {
            boolean done = false;
            while (!done) {
                int tag = input.a();
                switch (tag) {
                    case 0:
                        done = true;
                        break;
                    default: {
                        if (!input.a(tag, output)) {
                            done = true;
                        }
                        break;
                    }
                    case 10: {
                        // The first photo replaces the shared empty list with a new ArrayList;
                        // later photos append to that list.
                        if ((mutable_bitField & 0x00000001) != 0x00000001) {
                            photos = new ArrayList<GalleryItem>();
                            mutable_bitField = (mutable_bitField | 0x00000001);
                        }
                        photos.add(input.a(GalleryItem.PARSER, extensionRegistry));
                        break;
                    }
                    // Tag 34 is field 4 with wire type 2. A repeated owner is merged into the
                    // earlier one.
                    case 34: {
                        PagingTokenBuilder subBuilder = null;
                        if ((bitField & 0x00000001) == 0x00000001) {
                            subBuilder = owner.toBuilder();
                        }
                        owner = input.a(PagingToken.PARSER, extensionRegistry);
                        if (subBuilder != null) {
                            subBuilder.mergePagingToken(owner);
                            owner = subBuilder.buildPartial();
                        }
                        bitField |= 0x00000001;
                        break;
                    }
                }
            }
        } catch (t e) {
            e.a = this;
            throw rethrow(e);
        } catch (IOException e) {
            t wrapped = new t(e.getMessage());
            wrapped.a = this;
            throw rethrow(wrapped);
        } finally {
            // photos is wrapped as unmodifiable even when parsing fails, so the partial message
            // handed out through t cannot be altered.
            if ((mutable_bitField & 0x00000001) == 0x00000001) {
                photos = Collections.unmodifiableList(photos);
            }
            try {
                output.a();
            } catch (IOException e) {
                // No reason to continue
            } finally {
                this.unknownFields = unknownFieldsOutput.a();
            }
        }
    }

    // Package-visible entry for the parser.
    PhotoList(j input, n extensionRegistry, byte unused) {
        this(input, extensionRegistry);
    }

    private PhotoList() {
        this.unknownFields = f.b;
    }

    static {
        defaultInstance = new PhotoList();

        PhotoList.defaultInstance.initFields();
    }

    private static final PhotoList defaultInstance;

    public static PhotoList getDefaultInstance() {
        return defaultInstance;
    }

    final f unknownFields;

    int bitField;

    public List<GalleryItem> photos;

    public PagingToken owner;

    /**
     * photos starts as the shared immutable empty list, so nothing may be added to it in place.
     */
    private void initFields() {
        photos = Collections.emptyList();
        owner = PagingToken.getDefaultInstance();
    }

    private byte memoizedIsInitialized = -1;

    @Override
    public final boolean d() {
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized == 1) return true;
        if (isInitialized == 0) return false;

        memoizedIsInitialized = 1;
        return true;
    }

    @Override
    public final void a(l output)
            throws IOException {
        e();
        // Each element is written as its own field 1 entry, in list order. An empty list writes
        // nothing.
        for (int i = 0; i < photos.size(); i++) {
            output.a(1, photos.get(i));
        }
        if ((bitField & 0x00000001) == 0x00000001) {
            output.a(4, owner);
        }
        output.c(unknownFields);
    }

    /**
     * Same rule as in PhotoInfo: the cached size goes stale if photos or owner change after the
     * first e() call.
     */
    private int memoizedSerializedSize = -1;

    @Override
    public final int e() {
        int size = memoizedSerializedSize;
        if (size != -1) return size;

        size = 0;
        for (int i = 0; i < photos.size(); i++) {
            size += l
                    .b(1, photos.get(i));
        }
        if ((bitField & 0x00000001) == 0x00000001) {
            size += l
                    .b(4, owner);
        }
        size += unknownFields.a();
        memoizedSerializedSize = size;
        return size;
    }

    public static PhotoListBuilder newBuilder() {
        return PhotoListBuilder.create();
    }

    @Override
    public final z g() {
        return newBuilder();
    }

    /**
     * Returns a builder prefilled with this list's photos and owner.
     */
    @Override
    public final z f() {
        return newBuilder().mergePhotoList(this);
    }

    @Override
    protected final Object writeReplace() {
        return super.writeReplace();
    }

    public static ab<PhotoList> PARSER =
            new PhotoListParser();

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
