package com.zalnonex.image.options;

import com.google.a.ab;
import com.google.a.f;
import com.google.a.i;
import com.google.a.j;
import com.google.a.l;
import com.google.a.o;
import com.google.a.p;
import com.google.a.t;
import com.google.a.z;

import java.io.IOException;
import java.io.ObjectStreamException;

/**
 * Color with float red, green and blue and an int alpha. Each field is written only when its
 * presence bit is set.
 */
public final class Color2 extends o
  implements OptionsOrBuilder
{
  /**
   * Bits are 1 red, 2 green, 4 blue and 8 alpha.
   */
  int presenceBits;
  public static ab<Color2> PARSER = new ColorParser();
  final f unknownFields;
  public float red;
  public float green;
  public float blue;
  public int alpha;
  private static final Color2 DEFAULT_INSTANCE;
  private byte memoizedIsInitialized = -1;
  private int memoizedSerializedSize = -1;

  private Color2(j input)
    throws t
  {
    initFields();
    i unknownFieldsOutput = f.g();
    l unknownFieldsCodedOutput = l.a(unknownFieldsOutput, 4096);
    try
    {
      boolean done = false;

      while (!done) {
        int tag = input.a();
        switch (tag)
        {
        case 0:
          done = true;
          break;
        // Tag 13 = 1<<3 | 5 is field 1 as four fixed bytes, like every field here.
        case 13:
          this.presenceBits |= 1;
          this.red = Float.intBitsToFloat(input.g()); break;
        case 21:
          this.presenceBits |= 2;
          this.green = Float.intBitsToFloat(input.g()); break;
        case 29:
          this.presenceBits |= 4;
          this.blue = Float.intBitsToFloat(input.g()); break;
        case 37:
          this.presenceBits |= 8;
          // Alpha keeps the raw 32-bit int and is not converted to float.
          this.alpha = input.g(); break;
        default:
          if (input.a(tag, unknownFieldsCodedOutput)) break;
          done = true;
        }
      }
    }
    catch (t e)
    {
      // The partly parsed color is attached before the exception is rethrown.
      e.a = this;
      throw e;
    }
    catch (IOException e) {
      t ex = new t(e.getMessage());
      ex.a = this;
      throw ex;
    } finally {
      try {
        unknownFieldsCodedOutput.a();
      } catch (IOException e) {
        // a failed flush leaves the unknown fields collected so far
      } finally {
        this.unknownFields = unknownFieldsOutput.a();
      }
    }
  }

  Color2(j input, byte marker)
    throws t
  {
    this(input);
  }

  private Color2(p builder) {
    super((byte) 0);
    this.unknownFields = builder.h_2;
  }

  Color2(p builder, byte marker) {
    this(builder);
  }

  private Color2()
  {
    this.unknownFields = f.b;
  }
  public static Color2 getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private void initFields() { this.red = 0.0F;
    this.green = 0.0F;
    this.blue = 0.0F;
    this.alpha = 0; } 
  public static OptionsBuilder newBuilder() { return OptionsBuilder.access$1800(); }

  @Override
  public final void a(l output)
    throws IOException
  {
    e();
    if ((this.presenceBits & 0x1) == 1) {
      output.a(1, this.red);
    }
    if ((this.presenceBits & 0x2) == 2) {
      output.a(2, this.green);
    }
    if ((this.presenceBits & 0x4) == 4) {
      output.a(3, this.blue);
    }
    if ((this.presenceBits & 0x8) == 8) {
      output.b(4, this.alpha);
    }
    output.c(this.unknownFields);
  }

  @Override
  public final boolean d()
  {
    byte isInitialized = this.memoizedIsInitialized;
    if (isInitialized == 1) return true;
    if (isInitialized == 0) return false;

    this.memoizedIsInitialized = 1;
    return true;
  }

  @Override
  public final int e()
  {
    int size = this.memoizedSerializedSize;
    if (size != -1) return size;

    size = 0;
    if ((this.presenceBits & 0x1) == 1) {
      // Each set field costs four payload bytes plus its tag.
      size += l.c(1) + 4;
    }
    if ((this.presenceBits & 0x2) == 2) {
      size += l.c(2) + 4;
    }
    if ((this.presenceBits & 0x4) == 4) {
      size += l.c(3) + 4;
    }
    if ((this.presenceBits & 0x8) == 8) {
      size += l.c(4) + 4;
    }
    size += this.unknownFields.a();
    this.memoizedSerializedSize = size;
    return size;
  }

  @Override
  protected final Object writeReplace() throws ObjectStreamException
  {
    return super.writeReplace();
  }

  @Override
  public final z f() {
    return newBuilder().mergeFrom(this);
  }

  @Override
  public final z g() { return newBuilder(); }

  static
  {
    // Defaults are applied here because the no-arg constructor skips initFields.
    DEFAULT_INSTANCE = new Color2();
    DEFAULT_INSTANCE.initFields();
  }
}
