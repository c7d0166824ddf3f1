/*
 * Applies every ImageEffects constant to a small picture of four solid blocks and checks a pixel
 * or a size that each effect must change. Reading pixels at the block edges near x = 10 and y = 10
 * tells blurs from copies, while pixels deep inside a block show pure colour mapping. Colours are
 * checked within a small tolerance because effects round. Separate tests cover repeated ORTON
 * calls, a recycled input going back to BitmapPool, applyCurveTables on raw tables and
 * CurveBuilder's interpolation.
 */
package com.appspot.swisscodemonkeys.image.effects;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.appspot.swisscodemonkeys.image.BitmapPool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Every effect constant of ImageEffects, and the native curve tables under them. */
@RunWith(RobolectricTestRunner.class)
public class EffectsCatalogueTest {
  // A 40x30 picture in four blocks split at x = 10 and y = 10 (off the centre 20,15).
  private static final int TL = 0xff4080c0, TR = 0xffc04020, BL = 0xff20c040, BR = 0xff808080;

  /**
   * Each call returns a fresh bitmap, so every effect starts from the unchanged picture, and
   * sameAs can compare an output against a new copy.
   */
  private static Bitmap photo() {
    Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
    for (int y = 0; y < 30; y++) {
      for (int x = 0; x < 40; x++) {
        // With the splits at 10, TL covers 10x10, TR 30x10, BL 10x20 and BR 30x20, so the centre
        // (20, 15) lies inside BR.
        b.setPixel(x, y, y < 10 ? (x < 10 ? TL : TR) : (x < 10 ? BL : BR));
      }
    }
    return b;
  }

  private static Bitmap run(Effect constant) {
    // create builds a new effect object each time; the cast expects every constant checked through
    // run to yield a BitmapEffect.
    return ((BitmapEffect) constant.create()).apply(photo());
  }

  private static void assertRgb(int r, int g, int b, int c) {
    String msg = Integer.toHexString(c);
    // A delta of 1 per channel absorbs rounding, and the hex colour is used as the failure
    // message.
    assertEquals(msg, r, Color.red(c), 1);
    assertEquals(msg, g, Color.green(c), 1);
    assertEquals(msg, b, Color.blue(c), 1);
  }

  private static void assertGrey(int c) {
    assertTrue(Integer.toHexString(c), Color.red(c) == Color.green(c) && Color.green(c) == Color.blue(c));
  }

  /** c lies strictly between colours a and b: a blend of the two sides of an edge. */
  private static void assertMixed(int c, int a, int b) {
    // Alpha is skipped (shifts 0, 8, 16 only); each colour channel must lie within 6 of the range
    // between a and b, and at least one must be more than 6 away from both. For example, a red of
    // 0x80 between TL's 0x40 and TR's 0xc0 passes.
    boolean differs = false;
    for (int shift = 0; shift < 24; shift += 8) {
      int v = (c >> shift) & 0xff, va = (a >> shift) & 0xff, vb = (b >> shift) & 0xff;
      assertTrue(Integer.toHexString(c), v >= Math.min(va, vb) - 6 && v <= Math.max(va, vb) + 6);
      differs |= Math.abs(v - va) > 6 && Math.abs(v - vb) > 6;
    }
    assertTrue(Integer.toHexString(c), differs);
  }

  /**
   * Hue comes out in degrees from 0 to 360, and saturation and value from 0 to 1.
   */
  private static float[] hsv(int c) {
    float[] hsv = new float[3];
    Color.colorToHSV(c, hsv);
    return hsv;
  }

  /**
   * Largest minus smallest channel, 0 for grey; TL gives 192 - 64 = 128.
   */
  private static int chroma(int c) {
    int r = Color.red(c), g = Color.green(c), b = Color.blue(c);
    return Math.max(r, Math.max(g, b)) - Math.min(r, Math.min(g, b));
  }

  @Test
  public void everyEffectLeavesItsMark() {
    Bitmap out = run(ImageEffects.INFRARED);
    assertGrey(out.getPixel(30, 5));
    // INFRARED turns TR into a grey of about 218 and drops the red channel of TL to 0.
    assertEquals(218, Color.red(out.getPixel(30, 5)), 2);
    assertEquals(0, Color.red(out.getPixel(5, 5)));

    // TL (64, 128, 192) has a hue of 210 degrees, so a hue near 30 means COLOR_ROTATE has turned
    // it by about half a circle.
    assertEquals(30, hsv(run(ImageEffects.COLOR_ROTATE).getPixel(5, 5))[0], 10);
    float[] hs = hsv(run(ImageEffects.HUE_SATURATION).getPixel(5, 5));
    // TL's saturation is (192 - 64) / 192, about 0.67; HUE_SATURATION must lower the hue below 200
    // and raise saturation by more than 0.1.
    assertTrue(hs[0] < 200 && hs[1] > hsv(TL)[1] + 0.1f);

    assertMixed(run(ImageEffects.ZOOM).getPixel(9, 28), BL, BR);
    out = run(ImageEffects.BLUR);
    assertMixed(out.getPixel(9, 5), TL, TR);
    // BR at (30, 20) is far from every edge, so BLUR leaves it exactly unchanged.
    assertEquals(BR, out.getPixel(30, 20));
    assertMixed(run(ImageEffects.GAUSSIAN_BLUR).getPixel(9, 5), TL, TR);
    out = run(ImageEffects.BLUR_CIRCLE);
    // BLUR_CIRCLE keeps the centre sharp but mixes (9, 28), near a corner, across the BL/BR edge.
    assertEquals(BR, out.getPixel(20, 15));
    assertMixed(out.getPixel(9, 28), BL, BR);
    // screen then multiply: grey 128 becomes (1 - (1 - 0.5)^2)^2 of 255
    assertEquals(144, Color.red(run(ImageEffects.ORTON).getPixel(30, 20)), 4);
    // (9, 5) is TL next to TR; sharpening pushes it away from TR until it clamps: red 64 falls to
    // 0, green 128 rises to 192 and blue 192 reaches 255.
    assertRgb(0, 192, 255, run(ImageEffects.SHARPEN).getPixel(9, 5));
    out = run(ImageEffects.SHARPEN_ADVANCED);
    assertTrue(Color.red(out.getPixel(9, 5)) < 60 && Color.blue(out.getPixel(9, 5)) > 196);

    // OLD and SEPIA must turn the neutral grey of BR warm, with red above green above blue.
    for (Effect warm : new Effect[] { ImageEffects.OLD, ImageEffects.SEPIA }) {
      int c = run(warm).getPixel(30, 20);
      assertTrue(Color.red(c) > Color.green(c) && Color.green(c) > Color.blue(c));
    }
    out = run(ImageEffects.OLD_MAGAZINE);
    assertTrue(Color.red(out.getPixel(30, 20)) > Color.green(out.getPixel(30, 20)));
    assertTrue(Color.red(out.getPixel(5, 5)) > 85);
    assertRgb(217, 39, 70, run(ImageEffects.CROSS_PROCESS).getPixel(30, 5));
    out = run(ImageEffects.OLD_MONO);
    assertGrey(out.getPixel(30, 5));
    assertEquals(157, Color.red(out.getPixel(30, 20)), 2);
    out = run(ImageEffects.MONO);
    assertGrey(out.getPixel(5, 5));
    assertEquals(119, Color.red(out.getPixel(5, 5)), 2);
    // NEGATIVE inverts each channel of TL: 255 - 64 = 0xbf, 255 - 128 = 0x7f and 255 - 192 = 0x3f,
    // with alpha kept.
    assertEquals(0xffbf7f3f, run(ImageEffects.NEGATIVE).getPixel(5, 5));
    // Blue 192 becomes 63 = 255 - 192 and green 128 becomes about 127, while red 64 stays as it
    // is.
    assertRgb(64, 127, 63, run(ImageEffects.SOLARIZE).getPixel(5, 5));
    // THERMAL maps the mid grey of BR to pure green.
    assertEquals(0xff00ff00, run(ImageEffects.THERMAL).getPixel(30, 20));
    assertTrue(run(ImageEffects.COPY).sameAs(photo()));
    // no face detector on the host: the picture stays whole
    assertTrue(run(ImageEffects.FACE).sameAs(photo()));
    out = run(ImageEffects.KALEIDOSCOPE);
    // In KALEIDOSCOPE (25, 6) shows BR, and (28, 12) and (28, 18) sit 3 rows either side of y = 15
    // and must match.
    assertEquals(BR, out.getPixel(25, 6));
    assertEquals(out.getPixel(28, 12), out.getPixel(28, 18));
    out = run(ImageEffects.XRAY);
    assertGrey(out.getPixel(5, 5));
    assertEquals(136, Color.red(out.getPixel(5, 5)), 2);

    out = run(ImageEffects.VIGNETTE);
    // Both vignettes change the corner, darkening or whitening it, and leave the centre pixel
    // exactly BR.
    assertTrue(Color.blue(out.getPixel(0, 0)) < 30);
    assertEquals(BR, out.getPixel(20, 15));
    out = run(ImageEffects.WHITE_VIGNETTE);
    assertTrue(Color.red(out.getPixel(0, 0)) > 225);
    assertEquals(BR, out.getPixel(20, 15));
    out = run(ImageEffects.LOMO);
    assertTrue(Color.blue(out.getPixel(0, 0)) < 30);
    // LOMO darkens the corner too, and (22, 9) must end with a blue of about 51.
    assertEquals(51, Color.blue(out.getPixel(22, 9)), 3);
    out = run(ImageEffects.POINTILLIZE);
    // POINTILLIZE must keep an interior BR pixel within 5 of BR on each of blue, green and red.
    for (int shift = 0; shift < 24; shift += 8) {
      assertEquals(BR >> shift & 0xff, out.getPixel(30, 20) >> shift & 0xff, 5);
    }
    // QUANTIZE moves each channel of TL up by 16, from 64, 128 and 192 to 80, 144 and 208.
    assertRgb(80, 144, 208, run(ImageEffects.QUANTIZE).getPixel(5, 5));
    out = run(ImageEffects.LANDSCAPE);
    // LANDSCAPE keeps the width of 40 and cuts the height from 30 to 26; SQUARE cuts the width to
    // 30, and its (0, 0) still falls inside TL.
    assertEquals(40, out.getWidth());
    assertEquals(26, out.getHeight());
    out = run(ImageEffects.SQUARE);
    assertEquals(30, out.getWidth());
    assertEquals(30, out.getHeight());
    assertEquals(TL, out.getPixel(0, 0));

    out = run(ImageEffects.BORDER);
    // BORDER paints (5, 15) white and leaves the centre as BR.
    assertEquals(Color.WHITE, out.getPixel(5, 15));
    assertEquals(BR, out.getPixel(20, 15));
    out = run(ImageEffects.DROP_SHADOW);
    assertEquals(Color.WHITE, out.getPixel(0, 0));
    // DROP_SHADOW leaves the corner white and darkens (28, 18) below a red of 250.
    assertTrue(Color.red(out.getPixel(28, 18)) < 250);
    out = run(ImageEffects.ROUND_CORNER);
    // ROUND_CORNER makes the corner mostly transparent while the middle of the left edge keeps BL.
    assertTrue(Color.alpha(out.getPixel(0, 0)) < 64);
    assertEquals(BL, out.getPixel(0, 15));
    out = run(ImageEffects.MIRROR_HORIZONTALLY);
    // Mirroring copies TL across to (34, 5) and down to (5, 25); flipping swaps the blocks, so TR
    // lands at (5, 5) and BL at (5, 5) respectively.
    assertEquals(TL, out.getPixel(34, 5));
    out = run(ImageEffects.MIRROR_VERTICALLY);
    assertEquals(TL, out.getPixel(5, 25));
    out = run(ImageEffects.FLIP_HORIZONTALLY);
    assertEquals(TR, out.getPixel(5, 5));
    assertEquals(TL, out.getPixel(35, 5));
    out = run(ImageEffects.FLIP_VERTICALLY);
    assertEquals(BL, out.getPixel(5, 5));
    assertEquals(TL, out.getPixel(5, 25));

    // TL's chroma of 128 must grow by more than 30.
    assertTrue(chroma(run(ImageEffects.AUTO_CONTRAST).getPixel(5, 5)) > chroma(TL) + 30);
    out = run(ImageEffects.AUTO_BRIGHTNESS_CONTRAST);
    // The green gap between BR (128) and TR (64) is 64, so it must grow past 96.
    assertTrue(Color.green(out.getPixel(30, 20)) - Color.green(out.getPixel(30, 5))
        > 1.5f * (Color.green(BR) - Color.green(TR)));
    assertRgb(108, 166, 211, run(ImageEffects.BOOST_DARK).getPixel(5, 5));
    assertRgb(141, 128, 128, run(ImageEffects.COLOR_BALANCE).getPixel(30, 20));
    out = run(ImageEffects.CONTRAST_BRIGHTNESS);
    assertRgb(138, 138, 138, out.getPixel(30, 20));
    assertEquals(215, Color.blue(out.getPixel(5, 5)), 1);

    // pinch pulls farther pixels in, fisheye pushes nearer ones out
    assertEquals(TR, run(ImageEffects.PINCH).getPixel(14, 11));
    // FISHEYE pushes BR out to (10, 9), a pixel that holds TR in the picture.
    assertEquals(BR, run(ImageEffects.FISHEYE).getPixel(10, 9));
    out = run(ImageEffects.TILT_SHIFT);
    // TILT_SHIFT keeps the middle band sharp, so (9, 15) stays BL, and blurs the top row band
    // across the TL/TR edge.
    assertEquals(BL, out.getPixel(9, 15));
    assertMixed(out.getPixel(9, 2), TL, TR);
    out = run(ImageEffects.LIGHT_TUNNEL);
    assertEquals(BR, out.getPixel(0, 0));
    // LIGHT_TUNNEL shows BR both at the centre and at the corner.
    assertEquals(BR, out.getPixel(20, 15));
    out = run(ImageEffects.WATER_REFLECTION);
    // WATER_REFLECTION makes the result 2 * 30 - 14 = 46 rows tall, with the top of the picture
    // unchanged.
    assertEquals(2 * 30 - 14, out.getHeight());
    assertEquals(TL, out.getPixel(5, 5));
    out = run(ImageEffects.STAR_BURST);
    // STAR_BURST brightens the centre above a red of 140 and leaves the corner as TL.
    assertTrue(Color.red(out.getPixel(20, 15)) > 140);
    assertEquals(TL, out.getPixel(0, 0));
    out = run(ImageEffects.COLOR_ACCENT);
    // COLOR_ACCENT keeps TR exactly and takes TL's colour down to a chroma under 20.
    assertEquals(TR, out.getPixel(30, 5));
    assertTrue(chroma(out.getPixel(5, 5)) < 20); // far hues keep a tenth of their colour

    CaptionEffect caption = (CaptionEffect) ImageEffects.CAPTION.create();
    caption.topText = "Top";
    caption.textColor = Color.RED;
    out = caption.apply(photo());
    // The caption adds a band on top, so the picture moves down by band rows and (5, band + 5)
    // shows TL.
    int band = out.getHeight() - 30;
    assertTrue(band > 10);
    assertEquals(TL, out.getPixel(5, band + 5));
    boolean text = false;
    // At least one pixel across the middle row of the band must have exactly the red text colour.
    for (int x = 0; x < 40; x++) {
      text |= out.getPixel(x, band / 2) == Color.RED;
    }
    assertTrue(text);
  }

  @Test
  public void glowBlursAcrossOnEveryCall() {
    // x = 9 lies beside the edge at x = 10: only the horizontal pass mixes it with BR
    for (int call = 0; call < 2; call++) {
      Bitmap out = run(ImageEffects.ORTON);
      // Each call must produce a (9, 20) that differs from the BL interior at (5, 20).
      assertTrue("call " + call, out.getPixel(9, 20) != out.getPixel(5, 20));
    }
  }

  @Test
  public void applyWithRecycleInputHandsTheInputBackToThePool() {
    Bitmap in = BitmapPool.getInstance().obtain(17, 13);
    // With recycle set to true, the output must be a new bitmap and the input must go back to the
    // pool, so the next obtain of the same 17x13 size returns that same object.
    Bitmap out = ((BitmapEffect) ImageEffects.NEGATIVE.create()).apply(in, true);
    assertNotSame(in, out);
    assertSame(in, BitmapPool.getInstance().obtain(17, 13));
  }

  @Test
  public void nativeTablesMapEachChannelAndKeepAlpha() {
    int[] invert = new int[256];
    int[] same = new int[256];
    int[] fixed = new int[256];
    for (int i = 0; i < 256; i++) {
      invert[i] = 255 - i;
      same[i] = i;
      fixed[i] = 7;
    }
    Bitmap b = photo();
    // Red goes through the invert table, green through the identity table and blue through the
    // constant 7 table.
    ImageEffects.applyCurveTables(b, invert, same, fixed);
    // TL 0x4080c0 becomes 0xbf, 0x80, 0x07 and TR 0xc04020 becomes 0x3f, 0x40, 0x07, and alpha
    // stays 0xff in both.
    assertEquals(0xffbf8007, b.getPixel(5, 5));
    assertEquals(0xff3f4007, b.getPixel(30, 5));
  }

  @Test
  public void curveBuilderInterpolatesItsPoints() {
    CurveBuilder builder = new CurveBuilder();
    int[] identity = new int[256];
    for (int i = 0; i < 256; i++) {
      identity[i] = i;
    }
    // A new builder and strength 0 both give the identity table.
    assertArrayEquals(identity, builder.buildTable());
    builder.setStrength(0);
    assertArrayEquals(identity, builder.buildTable());
    builder.setStrength(1);
    int[] s = builder.buildTable();
    // Strength 1 gives an S curve: below the identity under mid grey, above it over mid grey, with
    // both ends fixed.
    assertTrue(s[64] < 64 && s[191] > 191 && s[0] == 0 && s[255] == 255);

    // The middle point's y of 1.4 lies outside 0 to 1, which tests the clamp, and the last y of 0
    // makes the table fall to 0 at the end.
    builder.points = new CurvePoint[] {
        new CurvePoint(0.2f, 0.2f), new CurvePoint(0.6f, 1.4f), new CurvePoint(0.8f, 0)
    };
    int[] t = builder.buildTable();
    assertEquals(51, t[0]);   // before the first point: its y
    assertEquals(204, t[102]); // 0.4 lies on the line from (0.2, 0.2) to (0.6, 1.4) at 0.8
    assertEquals(255, t[140]); // above 1: clamped
    assertEquals(0, t[255]);   // past the last point: its y
  }
}
