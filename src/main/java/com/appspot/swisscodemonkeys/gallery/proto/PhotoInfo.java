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

public final class PhotoInfo extends o implements PhotoInfoOrBuilder {

    // Use PhotoInfo.newBuilder() to construct.
    private PhotoInfo(p builder) {
        super((byte) 0);
        // Unknown fields collected by the builder in h_2 carry over into the built message.
        this.unknownFields = builder.h_2;
    }

    // Package-visible entry for the builder.
    PhotoInfo(p builder, byte unused) {
        this(builder);
    }

    /**
     * Reads tags until tag 0, or until input.a(tag, output) returns false. Tags not listed below
     * go through output into unknownFieldsOutput, so a later write emits them again.
     */
    private PhotoInfo(j input, n extensionRegistry) {
        // Defaults must be in place first, because fields absent from the input are never assigned
        // in the loop.
        initFields();
        i unknownFieldsOutput = f.g();
        l output = l.a(unknownFieldsOutput, 4096);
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
                    // Tag 10 is field 1 with wire type 2 (1 << 3 | 2). The raw bytes are stored,
                    // and getNameBytes accepts either bytes or a String.
                    case 10: {
                        f bytes = input.d();
                        bitField |= 0x00000001;
                        name = bytes;
                        break;
                    }
                    case 18: {
                        f bytes = input.d();
                        bitField |= 0x00000002;
                        url = bytes;
                        break;
                    }
                    // Tag 34 is field 4 with wire type 2 (4 << 3 | 2). A second author in the same
                    // input is merged into the first rather than replacing it.
                    case 34: {
                        PagingTokenBuilder subBuilder = null;
                        if ((bitField & 0x00000004) == 0x00000004) {
                            subBuilder = author.toBuilder();
                        }
                        author = input.a(PagingToken.PARSER, extensionRegistry);
                        if (subBuilder != null) {
                            subBuilder.mergePagingToken(author);
                            author = subBuilder.buildPartial();
                        }
                        bitField |= 0x00000004;
                        break;
                    }
                    // Tag 48 is field 6 with wire type 0 (6 << 3 | 0).
                    case 48: {
                        bitField |= 0x00000008;
                        downloadable = input.c();
                        break;
                    }
                    case 58: {
                        f bytes = input.d();
                        bitField |= 0x00000010;
                        copyright = bytes;
                        break;
                    }
                }
            }
        } catch (t e) {
            // The partly filled message rides on the exception, so parsePartialFrom can still
            // merge whatever was read before the failure.
            e.a = this;
            throw rethrow(e);
        } catch (IOException e) {
            // Other I/O failures are wrapped in t the same way, so callers deal with one exception
            // type that always carries the partial message.
            t wrapped = new t(e.getMessage());
            wrapped.a = this;
            throw rethrow(wrapped);
        } finally {
            // The nested finally assigns unknownFields even when flushing output throws.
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
    PhotoInfo(j input, n extensionRegistry, byte unused) {
        this(input, extensionRegistry);
    }

    /**
     * Called only from the static block to create the default instance; it does not set field
     * defaults itself.
     */
    private PhotoInfo() {
        this.unknownFields = f.b;
    }

    static {
        defaultInstance = new PhotoInfo();
        PhotoInfo.defaultInstance.initFields();
    }

    private static final PhotoInfo defaultInstance;

    public static PhotoInfo getDefaultInstance() {
        return defaultInstance;
    }

    final f unknownFields;

    int bitField;

    Object name;

    /**
     * Encodes a String once and stores the bytes back into name, so later size and write calls
     * reuse the same bytes.
     */
    private f getNameBytes() {
        Object ref = name;
        if (ref instanceof String) {
            f b = f.a((String) ref);
            name = b;
            return b;
        } else {
            return (f) ref;
        }
    }

    Object url;

    private f getUrlBytes() {
        Object ref = url;
        if (ref instanceof String) {
            f b = f.a((String) ref);
            url = b;
            return b;
        } else {
            return (f) ref;
        }
    }

    PagingToken author;

    boolean downloadable;

    Object copyright;

    private f getCopyrightBytes() {
        Object ref = copyright;
        if (ref instanceof String) {
            f b = f.a((String) ref);
            copyright = b;
            return b;
        } else {
            return (f) ref;
        }
    }

    private void initFields() {
        name = "";
        url = "";
        author = PagingToken.getDefaultInstance();
        downloadable = false;
        copyright = "";
    }

    /**
     * -1 means not yet checked, 1 means true and 0 means false. No field is required, so d()
     * always settles on true.
     */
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
        // Fills memoizedSerializedSize before any bytes are written.
        e();
        if ((bitField & 0x00000001) == 0x00000001) {
            output.a(1, getNameBytes());
        }
        if ((bitField & 0x00000002) == 0x00000002) {
            output.a(2, getUrlBytes());
        }
        if ((bitField & 0x00000004) == 0x00000004) {
            output.a(4, author);
        }
        if ((bitField & 0x00000008) == 0x00000008) {
            output.a(6, downloadable);
        }
        if ((bitField & 0x00000010) == 0x00000010) {
            output.a(7, getCopyrightBytes());
        }
        // Unknown fields always go last, after every known field.
        output.c(unknownFields);
    }

    /**
     * -1 means not yet computed. Once set, the size is never recomputed, so fields must not change
     * after the first call to e().
     */
    private int memoizedSerializedSize = -1;

    @Override
    public final int e() {
        int size = memoizedSerializedSize;
        if (size != -1) return size;

        size = 0;
        if ((bitField & 0x00000001) == 0x00000001) {
            size += l
                    .b(1, getNameBytes());
        }
        if ((bitField & 0x00000002) == 0x00000002) {
            size += l
                    .b(2, getUrlBytes());
        }
        if ((bitField & 0x00000004) == 0x00000004) {
            size += l
                    .b(4, author);
        }
        if ((bitField & 0x00000008) == 0x00000008) {
            // The + 1 is the single byte a boolean value takes after its tag.
            size += l
                    .c(6) + 1;
        }
        if ((bitField & 0x00000010) == 0x00000010) {
            size += l
                    .b(7, getCopyrightBytes());
        }
        size += unknownFields.a();
        memoizedSerializedSize = size;
        return size;
    }

    public static PhotoInfoBuilder newBuilder() {
        return PhotoInfoBuilder.create();
    }

    @Override
    public final z g() {
        return newBuilder();
    }

    /**
     * Returns a builder prefilled with this message's set fields; g() returns an empty one
     * instead.
     */
    @Override
    public final z f() {
        return newBuilder().mergePhotoInfo(this);
    }

    @Override
    protected final Object writeReplace() {
        return super.writeReplace();
    }

    public static ab<PhotoInfo> PARSER =
            new PhotoInfoParser();

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
