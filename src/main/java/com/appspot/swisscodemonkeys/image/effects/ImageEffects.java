/*
 * Pixel effects for Android bitmaps, with each effect kept as a static helper. Most helpers get an
 * output bitmap from the shared BitmapPool (a copy or a blank one of the same size) and draw the
 * source into it through the pool's canvas. The drawing uses a Paint that carries a shader, a
 * color filter or a transfer mode. Other helpers build per-channel lookup tables with CurveBuilder
 * and hand them to a native routine that rewrites the output in place. One shared Paint, handed
 * out by obtainPaint, and one shared MotionBlur, used by applyGlow, are reused across calls. The
 * class also holds the named Effect instances as public constants.
 */
package com.appspot.swisscodemonkeys.image.effects;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.ComposeShader;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Xfermode;

import com.appspot.swisscodemonkeys.image.BitmapPool;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Static methods to apply various pixel based manipulations to bitmaps. 
 */
public class ImageEffects {

  // The native library is loaded as soon as the class is initialized.
  static {
    // Runs first during class initialization, ahead of the field initializers that follow in
    // textual order.
    loadNativeLibrary();
  }
  
  /**
   * Transfer modes built once and reused by applyGlow, instead of allocating new ones on each
   * call.
   */
  private static final PorterDuffXfermode MULTIPLY_MODE =
      new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY);

  private static final PorterDuffXfermode SCREEN_MODE =
    new PorterDuffXfermode(PorterDuff.Mode.SCREEN);

  static final PorterDuffXfermode SRC_ATOP_MODE =
    new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP);

  /**
   * Built once from a zero-saturation matrix and shared by desaturate through drawWithFilter.
   */
  static final ColorMatrixColorFilter DESATURATE_FILTER = 
      new ColorMatrixColorFilter(createDesaturateMatrix());
  
  /**
   * Set only by init, on the first call that finds it null; stays null until then.
   */
  static Context appContext;
  static float screenDensity;
  /**
   * Uses a float approximation of pi; for example, 90 degrees gives about 1.5707964.
   */
  public static float toRadians(float deg) {
    return 3.1415927f * deg / 180.0f;
  }
 
  /**
   * The value of BitmapPool.getInstance(), cached once; other helpers call getInstance() directly.
   */
  static final BitmapPool BITMAP_POOL = BitmapPool.getInstance();
  
  /**
   * Halves the HSV value and keeps hue and saturation, so pure red becomes a half-brightness red;
   * HSVToColor returns an opaque color, so the input alpha is not kept.
   */
  public static int darkenColor(int c) {
    float[] hsv = new float[3];
    Color.colorToHSV(c, hsv);

    hsv[2] *= 0.5f;   
    return Color.HSVToColor(hsv);
  }

  /**
   * Reads statistics from bmp into a ColorCurveSet, turns its transform into a ColorMatrix, and
   * draws bmp through that matrix into a blank pooled bitmap of the same size.
   */
  protected static Bitmap applyCurveMatrix(Bitmap bmp) { 
    Bitmap output = BITMAP_POOL.obtainLike(bmp);
    Canvas c = BitmapPool.getInstance().getCanvas(output);
    ColorCurveSet curves = new ColorCurveSet();
    curves.load(bmp);
    
    ColorMatrix matrix = new ColorMatrix();
    curves.transform.applyTo(matrix);

    drawWithColorMatrix(bmp, c, matrix);
      
    return output;
  }

  /**
   * Lifts the 0.13 and 0.5 control points by contrast; for example, contrast 0.5 gives (0.13,
   * 0.315) and (0.5, 0.65). The ends stay at 0 and 1, and one table serves all three channels of
   * the copy.
   */
  protected static Bitmap applyCurve(Bitmap bmp, float contrast) {
    Bitmap output = BitmapPool.getInstance().copy(bmp);

    CurveBuilder builder = new CurveBuilder();
    builder.points = new CurvePoint[] {
        new CurvePoint(0, 0),
        new CurvePoint(0.13f, 0.13f + contrast * 0.37f),
        new CurvePoint(0.5f, 0.5f + contrast * 0.3f),
        new CurvePoint(1, 1)
    };
    int[] curve = builder.buildTable(); 
    
    applyCurveTables(output, curve, curve, curve);
    
    return output; 
  }
  
  /**
   * Fills the output with color, then paints bmp inside a rounded rectangle inset by inset pixels
   * on every side. The shader is anchored at the origin, so pixels line up one to one, and a band
   * of color inset pixels wide stays around the edge.
   */
  public static Bitmap tileRoundRect(Bitmap bmp, float round, int inset, int color) {
    Bitmap output = BITMAP_POOL.obtainLike(bmp);
    Canvas c = BitmapPool.getInstance().getCanvas(output);
    
    BitmapShader shader = new BitmapShader(bmp, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
    // Must come before the rounded rectangle is drawn; SRC_OVER then places the image on top of
    // this fill.
    output.eraseColor(color);
    
    Paint paint = obtainPaint();
    paint.setShader(shader);
    paint.setStyle(Style.FILL);
    paint.setAntiAlias(true);
    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
    c.drawRoundRect(new RectF(inset, inset, bmp.getWidth() - inset, bmp.getHeight() - inset), round, round, paint);
   
    return output;
  }

  /**
   * Draws one half of a copy straight from the shifted shader and the other half from the same
   * shader reflected. With horiz true, offset 10 and height 200, the translate is -20: the top
   * half shows rows 20 to 120, and the bottom half samples row 20 - y (wrapped by REPEAT), running
   * from row 120 back to 20. Both halves meet on row 120.
   */
  public static Bitmap mirrorTile(Bitmap bmp, float offset, boolean horiz) {
    Bitmap output = BitmapPool.getInstance().copy(bmp);
    Canvas c = BitmapPool.getInstance().getCanvas(output);

    BitmapShader shader = new BitmapShader(bmp, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
    Paint paint = obtainPaint();
    paint.setShader(shader);
    paint.setStyle(Style.FILL);
    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
  
    Matrix mat = new Matrix();
    
    if (horiz) {
      mat.setTranslate(0, -offset* output.getHeight() / 100);
      shader.setLocalMatrix(mat);
      c.drawRect(0, 0, output.getWidth(), output.getHeight() / 2, paint);
      // postScale acts after the translate, so the reflection is taken about the shifted image and
      // the seam at the middle matches.
      mat.postScale(1, -1);
      shader.setLocalMatrix(mat);
      c.drawRect(0, output.getHeight() / 2, output.getWidth(), output.getHeight(), paint);
    } else {
      mat.setTranslate(-offset * output.getWidth() / 100, 0);
      shader.setLocalMatrix(mat);
      c.drawRect(0, 0, output.getWidth() / 2, output.getHeight(), paint);
      mat.postScale(-1, 1);
      shader.setLocalMatrix(mat);
      c.drawRect(output.getWidth() / 2, 0, output.getWidth(), output.getHeight(), paint);
    }
    
    return output;
  }
  
  /**
   * The stroke of width frame*2 is centred on the bitmap's edge, so about half falls outside and a
   * white band about frame pixels wide stays visible; for example, frame 5 leaves about 5 pixels.
   * A 1-pixel gray line is then drawn on the outer edge.
   */
  public static Bitmap addFrame(Bitmap bmp, int frame) {
    Bitmap output = BitmapPool.getInstance().copy(bmp);
    Canvas c = BitmapPool.getInstance().getCanvas(output);

    Paint paint = obtainPaint();
    paint.setColor(Color.WHITE);
    paint.setStrokeWidth(frame*2);
    paint.setStyle(Paint.Style.STROKE);
    c.drawRect(0, 0, bmp.getWidth(), bmp.getHeight(), paint);
    paint.setStrokeWidth(1);
    paint.setColor(Color.GRAY);
    c.drawRect(0, 0, bmp.getWidth(), bmp.getHeight(), paint);
    
    
    return output;
  }
      
  /**
   * Keeps the color of pixels whose hue lies near hue (on a 0 to 255 circle) and turns the rest
   * gray. The first pass writes each pixel's RGB with an alpha taken from the hue-distance table.
   * The final DST_ATOP draw of the desaturated source then sets each pixel to Da·Dc + (1 -
   * Da)·gray, so a high alpha keeps the color and a low one shows gray.
   */
  public static Bitmap selectHueRange(Bitmap bmp, int hue, float range) {
    int w = bmp.getWidth();
    int h = bmp.getHeight();
    int[] tmp = new int[w];
    
    Bitmap output = BitmapPool.getInstance().obtainLike(bmp);
    Canvas c = BitmapPool.getInstance().getCanvas(output);
     
    CurveBuilder builder = new CurveBuilder();
    // The curve is indexed by hue distance: full alpha up to about 0.9·range, falling toward 0.15
    // at 1.2·range. The table entry is used directly as the 8-bit alpha.
    builder.points = new CurvePoint[] {
        new CurvePoint(0, 1), 
        new CurvePoint(0.9f * range, 1),
        new CurvePoint(1.2f * range, 0.15f),
        new CurvePoint(1.0f, 0.0f)
    };
    
    int[] table = builder.buildTable();
    // The hue scale wraps at 256, so distances are measured around this circle.
    final float HUE_BASE = 256.0f;
    
    for (int y = 0; y < h; y++) {
      bmp.getPixels(tmp, 0, w, 0, y, w, 1);

      for (int x = 0; x < w; x++) {
        int px = tmp[x];

        int r = (px >> 16) & 0xff;
        int g = (px >> 8) & 0xff;
        int b = px & 0xff;
        
        int max = Math.max(b, Math.max(r, g));
        int min = Math.min(b, Math.min(r, g));
       
        int hi;
        // Gray pixels have no defined hue and are treated as hue 0.
        if (max == min) {
          hi = 0;
        } else {
          // A fixed-point hue with one full turn equal to 65536. For pure green (0,255,0), g is
          // max, so hi = 131072 + 65536 - 65536 = 131072; dividing by 6 gives 21845, and dividing
          // by 256 gives 85, a third of the way around.
          int factor = max - min;
          int red = 65536 * (max - r) / factor; 
          int green = 65536 * (max - g) / factor; 
          int blue = 65536 * (max - b) / factor; 
          if (r == max) {
            hi = blue - green;
          } else if (g == max) {
            hi = 2 * 65536 + red - blue;
          } else {
            hi = 4 * 65536 + green - red;
          }
          hi = hi / 6; 
          // A red-dominant pixel with more blue than green gives a negative sector value; adding a
          // full turn brings it back into 0 to 65535.
          if (hi < 0) {
            hi += 65536;
          }
        }

        // Rescales from 0 to 65535 down to the 0 to 255 scale that hue uses.
        hi = (int)(hi / (256.0f));
        
        // circular distance between the pixel hue and the selected hue
        int diff; 
        // Takes the shorter way around the circle; for example, hi 250 and hue 5 give min(245, 5 +
        // 256 - 250) = 11.
        if (hi < hue) {
          int diff1 = hue - hi; 
          int diff2 = hi + (int)HUE_BASE - hue; 
          diff = Math.min(diff1, diff2);
        } else {
          int diff1 = hi - hue;
          int diff2 = hue + (int)HUE_BASE - hi; 
          diff = Math.min(diff1, diff2);
        }
      
        // the mapped distance becomes the alpha of the pixel, the color is kept
        int alpha = table[Math.min(255, Math.max(0, diff))];
        
        tmp[x] = (alpha << 24) | (px & 0xffffff);
      }

      // Writes one row at a time, reusing the single width-sized buffer for every row.
      output.setPixels(tmp, 0, w, 0, y, w, 1);
    }
    
    BitmapShader shader = new BitmapShader(bmp, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
    Paint paint = obtainPaint(); 
    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP));
    paint.setShader(shader);
    paint.setColorFilter(new ColorMatrixColorFilter(createDesaturateMatrix()));
    paint.setStyle(Paint.Style.FILL);
    c.drawPaint(paint);

    return output; 
  }

  /**
   * The source and destination rectangles are the same size, so the top-left width×height region
   * of input is copied without scaling.
   */
  public static Bitmap copyScaled(Bitmap input, int width, int height) {
    
    Rect srcRect = new Rect(0, 0, width + 0, height + 0);
    Rect dstRect = new Rect(0, 0, width, height);
    
    Bitmap result = BITMAP_POOL.obtain(width, height);
    Canvas c = BitmapPool.getInstance().getCanvas(result);
    
    c.drawBitmap(input, srcRect, dstRect, null);
    
    return result;
  }

  
  /**
   * Splits maxOffset into an inset and a shadow size. For maxOffset 20: offset is 4, shadowSize is
   * 12, the blur radius is 4, the shadow shift is 8 in each direction, and the image is scaled
   * into the rectangle (8, 8, w-16, h-16) over bgColor.
   */
  public static Bitmap addDropShadow(Bitmap input, int maxOffset, int bgColor, int shadowColor) {
    Paint paint = obtainPaint();
    Bitmap result = BITMAP_POOL.obtainLike(input);
    Canvas c = BitmapPool.getInstance().getCanvas(result);
    result.eraseColor(bgColor);

    int offset = maxOffset / 5;
    int shadowSize = maxOffset - offset * 2;
   
    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
    paint.setShadowLayer(shadowSize / 3, shadowSize * 2 / 3, shadowSize * 2 / 3, shadowColor);
    Rect rect = new Rect(
        offset*2, 
        offset*2, 
        input.getWidth() - offset - shadowSize, 
        input.getHeight() - offset - shadowSize);
    // Draws the rectangle in the reset paint's color only to cast the shadow; the image drawn next
    // covers the rectangle itself.
    c.drawRect(rect, paint);
    // Cleared before drawing the image, otherwise the bitmap would cast a second shadow.
    paint.clearShadowLayer();
    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
    c.drawBitmap(input, new Rect(0, 0, input.getWidth(), input.getHeight()), rect, paint);
    return result;
  }

  /**
   * Negating one axis with REPEAT tiling samples coordinate -x (or -y), which wraps to the far
   * side, so the whole copy is turned around. With horiz true the scale negates y, giving a
   * top-to-bottom flip. SRC mode replaces the copy's pixels, alpha included.
   */
  protected static Bitmap applyMirrorFlip(Bitmap bmp, boolean horiz) {
    Bitmap output = BitmapPool.getInstance().copy(bmp);
    Canvas c = BitmapPool.getInstance().getCanvas(output);

    BitmapShader shader = new BitmapShader(bmp, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
    Paint paint = obtainPaint();
    paint.setShader(shader);
    paint.setStyle(Style.FILL);
    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
  
    Matrix mat = new Matrix();
    
    if (horiz) {
      mat.setScale(1, -1);
    } else {
      mat.setScale(-1, 1);
    }
    shader.setLocalMatrix(mat);
    c.drawRect(0, 0, output.getWidth(), output.getHeight(), paint);
 
    return output;
  }

  /**
   * Luminance weights 0.299, 0.587 and 0.114 are scaled by contrast. Chroma terms are rotated by
   * hue degrees through cos and sin and scaled by contrast·saturation. Contrast 1, saturation 1
   * and hue 0 give nearly the identity. Saturation 0 makes every row the weighted luminance, so
   * the image turns gray. The last row keeps alpha.
   */
  public static ColorMatrix createHueSaturationMatrix(float contrast, float saturation, float hue) {
    float chr = (float)(contrast * saturation * Math.cos(hue * 3.1415927f/180.0f));
    float chg = (float)(contrast * saturation * Math.sin(hue * 3.1415927f/180.0f));
    
    float[] matFloat = new float [] {
        0.299f*contrast + 0.701f * chr + 0.168f * chg,
        0.587f*contrast - 0.587f * chr + 0.330f * chg,
        0.114f*contrast - 0.114f * chr - 0.497f * chg,
        0, 0,
        
        0.299f*contrast - 0.299f * chr - 0.328f * chg,
        0.587f*contrast + 0.413f * chr + 0.035f * chg,
        0.114f*contrast - 0.114f * chr + 0.292f * chg,
        0, 0,
        
        0.299f*contrast - 0.300f * chr + 1.250f * chg,
        0.587f*contrast - 0.588f * chr - 1.050f * chg,
        0.114f*contrast + 0.886f * chr - 0.203f * chg,
        0, 0,
        0, 0, 0, 1f, 0
    };

    return new ColorMatrix(matFloat);
  }

  static native void kaleidoscopeFroyo(Bitmap dst, Bitmap src, int n, float segmentAngle, float angle, int pivotX, int pivotY, int brightness, int dispersion, float rot);
  static native void lightTunnelFroyo(Bitmap dst, Bitmap src, int resolution, int brightness, int dispersion);
  private static native void processIndexTablesNativeFroyo(Bitmap bmp, int[]redIndex, int[] greenIndex, int[] blueIndex, int[] alphaIndex);

  // n = 3, segment angle pi / 3
  static void kaleidoscopeThreeFold(Bitmap dst, Bitmap src, int pivotX, int pivotY, int brightness, int dispersion, float rot) {
    kaleidoscopeFroyo(dst, src, 3, 1.0471976f, 0.0f, pivotX, pivotY, brightness, dispersion, rot);
  }

  /**
   * Thin wrappers that give code in this package the pool's canvas and copy operations.
   */
  static Canvas getPoolCanvas(Bitmap bmp) {
    return BitmapPool.getInstance().getCanvas(bmp);
  }

  static Bitmap copyFromPool(Bitmap bmp) {
    return BitmapPool.getInstance().copy(bmp);
  }

  /**
   * Each RGB channel becomes 255 minus its value and alpha is kept; for example, (200, 50, 0)
   * becomes (55, 205, 255).
   */
  protected static Bitmap invertColors(Bitmap bmp) {
    Bitmap output = BitmapPool.getInstance().copy(bmp);
    Canvas c = BitmapPool.getInstance().getCanvas(output);

    ColorMatrix matrix = new ColorMatrix(new float[] {
        -1, 0, 0, 0, 255,            
        0, -1, 0, 0, 255,
        0, 0, -1, 0, 255,
        0, 0, 0, 1, 0
    });

    drawWithColorMatrix(bmp, c, matrix);
    
    return output;
  }
  /**
   * The single Paint returned by obtainPaint. Each obtainPaint call resets it, so a caller must
   * finish drawing before calling any other helper that obtains it.
   */
  private static final Paint sharedPaint = new Paint();
  /**
   * The flag is checked and set under the class lock before System.loadLibrary runs, so a load
   * that throws is not tried again through this method.
   */
  public static synchronized void loadNativeLibrary() {
    if (!initialized) {
      initialized = true;
      System.loadLibrary("effects2");
    }
  }
  private static boolean initialized = false;

  /**
   * Only the first call while appContext is null takes effect, and later contexts are ignored. It
   * stores the application context, but reads the density from the context passed in.
   */
  public static void init(Context context) {
    if (appContext == null) {
      appContext = context.getApplicationContext();
      screenDensity = context.getResources().getDisplayMetrics().density;
    }
  }
  
  /**
   * Each constant is one shared Effect instance, created once during class initialization with the
   * label string given to its constructor.
   */
  public static final Effect INFRARED = new InfraredEffect("infrared");

  public static final Effect COLOR_ROTATE = new ColorRotateEffect("color rotate");

  public static final Effect HUE_SATURATION = new HueSaturationEffect("hue & saturation");
  
  public static final Effect ZOOM = new ZoomEffect("zoom");

  public static final Effect BLUR = new BlurEffect("blur");

  public static final Effect GAUSSIAN_BLUR = new GaussianBlurEffect("gaussian blur");
  
  public static final Effect BLUR_CIRCLE = new BlurCircleEffect("blur circle");

  public static final Effect ORTON = new OrtonEffect("orton");

  public static final Effect SHARPEN = new SharpenEffect("sharpen");

  public static final Effect SHARPEN_ADVANCED = new SharpenAdvancedEffect("sharpen advanced");

  public static final Effect OLD = new OldEffect("old");

  public static final Effect OLD_MAGAZINE = new OldMagazineEffect("old magazine");
  
  public static final Effect CROSS_PROCESS = new CrossProcessEffect("cross process");
  
  public static final Effect OLD_MONO = new OldMonoEffect("old mono");

  public static final Effect MONO = new MonoEffect("mono");

  public static final Effect NEGATIVE = new NegativeEffect("negative");

  public static final Effect SOLARIZE = new SolarizeEffect("solarize");

  public static final Effect THERMAL = new ThermalEffect("thermal");
  
  public static final Effect COPY = new CopyEffect("copy");
  
  public static final Effect FACE = new FaceEffect("face");

  public static final Effect KALEIDOSCOPE = new KaleidoscopeEffect("kaleidoscope");

  public static final Effect XRAY = new XrayEffect("xray");

  public static final Effect SEPIA = new SepiaEffect("sepia");

  public static final Effect VIGNETTE = new VignetteEffect("vignette");

  public static final Effect WHITE_VIGNETTE = new WhiteVignetteEffect("white vignette");

  public static final Effect LOMO = new LomoEffect("lomo");
  
  public static final Effect POINTILLIZE = new PointillizeEffect("pointillize");

  public static final Effect QUANTIZE = new QuantizeEffect("quantize");
  
  public static final Effect LANDSCAPE = new LandscapeEffect("landscape");

  public static final Effect SQUARE = new SquareEffect("square");

  public static final Effect BORDER = new BorderEffect("border");
  
  public static final Effect DROP_SHADOW = new DropShadowEffect("dropshadow");

  public static final Effect ROUND_CORNER = new RoundCornerEffect("round corner");

  public static final Effect MIRROR_HORIZONTALLY = new MirrorHorizontallyEffect("mirror horizontally");

  public static final Effect MIRROR_VERTICALLY = new MirrorVerticallyEffect("mirror vertically");
  
  public static final Effect FLIP_HORIZONTALLY = new FlipHorizontallyEffect("flip horizontally");

  public static final Effect FLIP_VERTICALLY = new FlipVerticallyEffect("flip vertically");

  public static final Effect AUTO_CONTRAST = new AutoContrastEffect("auto contrast");
  
  public static final Effect AUTO_BRIGHTNESS_CONTRAST = new AutoBrightnessContrastEffect("auto b_and_c");
  
  public static final Effect BOOST_DARK = new BoostDarkEffect("boost dark");

  public static final Effect COLOR_BALANCE = new ColorBalanceEffect("color balance");

  public static final Effect CONTRAST_BRIGHTNESS = new ContrastBrightnessEffect("contrast & brightness");

  public static final Effect PINCH = new PinchEffect("pinch");

  public static final Effect FISHEYE = new FisheyeEffect("fisheye");
  
  public static final Effect CAPTION = new CaptionEffect("caption");

  public static final Effect TILT_SHIFT = new TiltShiftEffect("tilt shift");

  public static final Effect LIGHT_TUNNEL = new LightTunnelEffect("light tunnel");
  
  public static final Effect WATER_REFLECTION = new WaterEffect("water_reflection");
  
  public static final Effect STAR_BURST = new StarBurstEffect("star_burst");
  
  public static final Effect COLOR_ACCENT = new ColorAccentEffect("color_accent");
  
  /**
   * Draws directly onto bmp instead of returning a copy. A transparent color uses a
   * white-to-transparent gradient with DST_IN, which fades the bitmap's own alpha toward the
   * edges. Any other color fades from that color's RGB at zero alpha to the full color with
   * SRC_ATOP, tinting only where pixels already exist.
   */
  public static void applyColorVignette(Bitmap bmp, float strength, int color) {
    Paint paint = obtainPaint();
  
    int w = bmp.getWidth();
    int h = bmp.getHeight();
    int[] colors;
    Xfermode mode; 
    
    if (color == Color.TRANSPARENT) {
      colors = new int[] { 
          Color.WHITE, Color.WHITE, color 
      };
      mode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
    } else {
      int rgb = color & 0xffffff;
      colors = new int[] { 
          rgb, rgb, color 
      }; 
      mode = new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP);
    }
     
    // The fade starts later for weaker strength; strength 0 puts the stop at 0.8 and strength 1 at
    // 0.5 of the radius.
    float[] stops = new float[] { 0, 0.8f-strength*0.3f, 1 };
    // The gradient is defined in unit space: centred at the origin with radius 0.5. The matrix
    // below stretches it over the bitmap, giving an ellipse.
    Shader shader = new RadialGradient(0, 0, 0.5f, colors, stops, Shader.TileMode.CLAMP);
    
    paint.setXfermode(mode);
    
    Matrix mat = new Matrix();
    // For strength 1 the scale is 1.1, so the ellipse's radius is 0.55·w by 0.55·h and the fade
    // begins at 0.275·w. CLAMP holds the last color beyond the radius, so the corners are fully
    // covered.
    mat.setScale(w*(1.4f - strength*0.3f), h*(1.4f - strength*0.3f));
    mat.postTranslate(w/2, h/2);
    shader.setLocalMatrix(mat);
    paint.setShader(shader);
    paint.setStyle(Style.FILL);
    Canvas c = BITMAP_POOL.getCanvas(bmp);
    c.drawPaint(paint);
  }


  /**
   * Allocates its own Paint, so the shared Paint from obtainPaint is left untouched. The REPEAT
   * shader is anchored at the origin, so a same-sized canvas receives bmp pixel for pixel through
   * the matrix.
   */
  @Deprecated
  public static void drawWithColorMatrix(Bitmap bmp, Canvas c, ColorMatrix matrix) {
    BitmapShader shader = new BitmapShader(bmp, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
    Paint p = new Paint();

    p.setDither(false);
    p.setAntiAlias(true);

    p.setShader(shader);

    p.setStyle(Style.FILL);
    p.setColorFilter(new ColorMatrixColorFilter(matrix));
    c.drawPaint(p);
  }
  
  /**
   * Uses the pool's shader for bmp and resets the shared Paint, so any Paint a caller got earlier
   * from obtainPaint loses its settings.
   */
  public static void drawWithFilter(Bitmap bmp, Canvas c, ColorMatrixColorFilter filter) {
    BitmapShader shader = BitmapPool.getInstance().getShader(bmp);
    Paint p = obtainPaint();
    p.setShader(shader);
    p.setStyle(Style.FILL);
    p.setColorFilter(filter);
    c.drawPaint(p);
  }

  /**
   * The baseline every obtainPaint caller starts from: defaults, then anti-aliasing and bitmap
   * filtering on, dithering off.
   */
  public static void resetPaint(Paint p) {
    p.reset();
    p.setDither(false);
    p.setAntiAlias(true);
    p.setFilterBitmap(true);
  }

  
  /**
   * Fills lut from start up to end (end excluded) on a line from v1 toward v2, so v2 itself is
   * never written. For 64 to 128 with 0 to 255: lut[64] = 0, lut[96] = 127, lut[127] = 251. An
   * empty range writes nothing.
   */
  private static void fillLinearRamp(int[] lut, int start, int end, int v1, int v2) {
    int cnt = end-start;
    int vd = v2 - v1; 
    for (int i = start; i < end; i++) {
      lut[i] = v1 + vd*(i-start) / cnt;
    }
  }
  
  
  
  /**
   * Loads the same statistics as applyCurveMatrix but copies only hue and saturation into a fresh
   * transform. Every other field of the loaded transform is dropped in favour of the fresh
   * object's values.
   */
  protected static Bitmap applyContrastCurve(Bitmap bmp) {
    Bitmap output = BITMAP_POOL.obtainLike(bmp);
    Canvas c = BitmapPool.getInstance().getCanvas(output);
    ColorCurveSet curves = new ColorCurveSet();
    
    curves.load(bmp);
    
    ColorMatrix matrix = new ColorMatrix();
    ColorMatrixTransform tr = curves.transform;
    ColorMatrixTransform tr2 = new ColorMatrixTransform();
    tr2.hue = tr.hue;
    tr2.saturation = tr.saturation;
    
    tr2.applyTo(matrix);
    
    ImageEffects.drawWithColorMatrix(bmp, c, matrix); 
  
    return output;
  }

  /**
   * The input is recycled only after the copy exists. The copy is screened with itself, so a mid
   * value of 0.5 becomes 0.75. A horizontal and then a vertical blur of it is multiplied back over
   * it, and the blur result is returned to the pool.
   */
  public static Bitmap applyGlow(Bitmap bmp, boolean recycleInput) {
    BitmapPool pool = BitmapPool.getInstance();
    
    Bitmap background = pool.copy(bmp);
    Canvas c = pool.getCanvas(background);
    if (recycleInput) {
      pool.recycle(bmp);
    }
    
    BitmapShader shader = pool.getShader(background);
    Paint paint = obtainPaint();
    paint.setShader(shader);
    paint.setStyle(Style.FILL);

    paint.setXfermode(SCREEN_MODE);
    c.drawPaint(paint);
   
    // The shared motionBlur is centred on the middle of the image for each call, so concurrent
    // calls would overwrite each other's settings.
    motionBlur.centerX = 0.5f;
    motionBlur.centerY = 0.5f;
    // The shared motionBlur keeps the vertical angle of a previous call, so it is set each time.
    motionBlur.angle = 0;
    Bitmap tmp = motionBlur.apply(background, false);
    
    motionBlur.angle = (float)Math.PI / 2.0f;
    tmp = motionBlur.apply(tmp, true);
    
    paint.setShader(pool.getShader(tmp));
    paint.setStyle(Style.FILL);
    paint.setXfermode(MULTIPLY_MODE);
    c.drawPaint(paint);

    pool.recycle(tmp);
    
    return background;
  }

  /**
   * aspect is width over height, and the crop is centred. For 400×300 with aspect 1: fw = fh =
   * 300, tw = 50, th = 0. For 300×300 with aspect 16/9: fh = 168 and th = 66.
   */
  public static Bitmap cropToAspect(Bitmap input, float aspect) {
    
    int w = input.getWidth();
    int h = input.getHeight();
    
    
    int fw = (int)Math.min(w, aspect*h);
    int fh = (int)Math.min(w/aspect, h);
    
    int tw = (w-fw)/2;
    int th = (h-fh)/2;
    Rect srcRect = new Rect(tw, th, tw + fw, th + fh);
    Rect dstRect = new Rect(0, 0, fw, fh);
    
    Bitmap result = BitmapPool.getInstance().obtain(fw, fh);
    Canvas c = BitmapPool.getInstance().getCanvas(result);
    
    c.drawBitmap(input, srcRect, dstRect, null);
    
    return result;
  }

  /**
   * Shrinks only when an edge exceeds edge, keeping the proportions of the longest side; for
   * example, 4000×3000 with edge 1000 gives 1000×750. Null and small inputs are returned
   * unchanged, and a new bitmap from createScaledBitmap comes from outside the pool.
   */
  public static Bitmap downscaleTo(Bitmap input, int edge) {
    System.gc();
    if (input != null && (input.getWidth() > edge || input.getHeight() > edge)) {
      float gain = (float)edge / (float) Math.max(input.getWidth(), input.getHeight());
      input = Bitmap.createScaledBitmap(input, (int)(input.getWidth() * gain), (int)(input.getHeight() * gain), true);
    }
    
    return input;
  }

  /**
   * Rewrites output in place with one table per color channel; the alpha table is passed as null.
   */
  static void applyCurveTables(Bitmap output, int[] r, int[] g, int[] b) {
    processIndexTablesNativeFroyo(output, r, g, b, null);
  }

  /**
   * Returns a centred square crop made by cropToAspect with aspect 1; pixel values are not
   * changed.
   */
  public static Bitmap applyIdentityCurve(Bitmap input) {
    return ImageEffects.cropToAspect(input, 1.0f);
  }
 
  
  public static Bitmap applyGammaCurve(Bitmap bmp, float gamma) {
    Bitmap output = BitmapPool.getInstance().copy(bmp);

    CurveBuilder builder = new CurveBuilder();
    builder.setStrength(gamma);
    int[] lut = builder.buildTable(); 

    applyCurveTables(output, lut, lut, lut);
    
    return output;
  }

  /**
   * Quantizes each channel to 8 levels at the middle of 32-wide buckets; for example, 200 becomes
   * 6·32 + 16 = 208. Alpha is forced to 255, since 255·2^24 wraps in int arithmetic to 0xFF000000.
   */
  public static Bitmap posterize(Bitmap bmp) {
    Bitmap output = BitmapPool.getInstance().copy(bmp);
    for (int x = 0; x < bmp.getWidth(); x++) {
      for (int y = 0; y < bmp.getHeight(); y++) {
        int val = bmp.getPixel(x, y);

        int r = (((val & 0xff0000) >> 16) / 32) * 32 + 16;
        int g = (((val & 0xff00) >> 8) / 32) * 32 + 16;
        int b = (val & 0xff) / 32 * 32 + 16;
              
        val = (255*(256*256*256)) +  (b + g*(256) + r*(256*256));
        output.setPixel(x, y, val);
      }
    }
    return output;
  }

  /**
   * s is the number of cells along the shorter side; for example, maxPixelSize 0.05 gives s = 20,
   * and 400×300 gives a pixSize of 15. Each cell is averaged, jittered slightly in color and
   * position, and drawn as a circle of radius pixSize/1.5 on a copy.
   */
  public static Bitmap mosaicBlocks(Bitmap bmp, float maxPixelSize) {
    int s = (int) (1.0 / maxPixelSize);
    int pixSize = Math.min(bmp.getWidth() / s, bmp.getHeight() / s);
    if (pixSize <= 0) {
      pixSize = 1;
    }
    
    Bitmap tmp = BitmapPool.getInstance().copy(bmp);
    Canvas canvas = new Canvas(tmp);
    Paint p = new Paint();
    p.setFlags(Paint.ANTI_ALIAS_FLAG);
    p.setStyle(Style.FILL);

    for (int x = 0; x < tmp.getWidth() / (pixSize); x++) {  
      // Odd columns are shifted down by half a cell, so the circles sit in a staggered pattern.
      int yofs = (x % 2 == 0) ? 0 : (pixSize / 2);
      for (int y = 0; y < tmp.getHeight() / pixSize; y++) {

        int r = 0;
        int g = 0;
        int b = 0;
        int count = 0;

        for (int x2 = x * pixSize; x2 < (x + 1) * pixSize && x2 < tmp.getWidth(); x2++) {
          for (int y2 = y * pixSize + yofs; y2 < yofs + (y + 1) * pixSize && y2 < tmp.getHeight(); y2++) {
            int val = bmp.getPixel(x2, y2);

            r += (val & 0xff0000) >> 16;
            g += (val & 0xff00) >> 8;
            b += (val & 0xff);
            count++;
          }
        }

        r = r / count;
        g = g / count;
        b = b / count;

        // Adds random noise between -2.5 and 4.5 before clamping and truncating, so neighbouring
        // cells with equal averages still differ a little.
        r = (int) Math.max(0.0, Math.min(255.0, r + 0.5 + Math.random() * 7.0 - 3.0));
        g = (int) Math.max(0.0, Math.min(255.0, g + 0.5 + Math.random() * 7.0 - 3.0));
        b = (int) Math.max(0.0, Math.min(255.0, b + 0.5 + Math.random() * 7.0 - 3.0));
        p.setColor((255 * 256 * 256 * 256) + (r * 256 * 256) + (g * 256) + b);

        float fx = (x * pixSize) + (pixSize / 2.0f) + (float) (pixSize * Math.random() / 2.0 - pixSize / 4.0);
        float fy = (y * pixSize + yofs) + (pixSize / 2.0f) + (int) (pixSize * Math.random() / 2.0 - pixSize / 4.0);
        canvas.drawCircle(fx, fy, pixSize / 1.5f, p);
      }
    }
    return tmp;
  }
  
  /**
   * Lookup tables shared by every applyLevels call; they are built on the first call and reused
   * afterwards.
   */
  private static int[] levelsLow;
  private static int[] levelsMid;
  private static int[] levelsHigh;
  
  static protected Bitmap applyLevels(Bitmap input) {
    Bitmap result = BitmapPool.getInstance().copy(input);
    
    // cp becomes {0, 64, 128, 192, 256}. Red is 0 below 128, ramps up on 128 to 192, and is 255
    // above. Green ramps up on 0 to 64, holds 255, and ramps down from 192. Blue is 255 below 64,
    // ramps down on 64 to 128, and is 0 above.
    if (levelsLow == null) {
      levelsLow = new int[256];
      levelsMid = new int[256];
      levelsHigh = new int[256];
      
      int cp[] = new int[5];
      for (int i = 0; i < cp.length; i++) {
        cp[i] = 256*i / (cp.length - 1);
      }
  
      Arrays.fill(levelsLow, cp[3], cp[4], 255);
      Arrays.fill(levelsMid, cp[1], cp[3], 255);
      Arrays.fill(levelsHigh, cp[0], cp[2], 255);
      
      // These ramps must follow the fills, because they overwrite parts of the filled ranges.
      fillLinearRamp(levelsLow, cp[2], cp[3], 0, 255);
      fillLinearRamp(levelsMid, cp[3], cp[4], 255, 0);
      fillLinearRamp(levelsMid, cp[0], cp[1], 0, 255);
      fillLinearRamp(levelsHigh, cp[1], cp[2], 255, 0);

    }
    
    applyCurveTables(result, levelsLow, levelsMid, levelsHigh);

    return result;
  }
  
  /**
   * Reuses one builder: the first table comes from setStrength, and replacing points then yields
   * the flattened blue table.
   */
  public static Bitmap applyStretchCurve(Bitmap input, float strength) {
    Bitmap output = BITMAP_POOL.copy(input);
    
    CurveBuilder builder = new CurveBuilder();
    builder.setStrength(strength);
    int[] leftRamp = builder.buildTable();

    // Red and green use the strength curve. Blue is flattened instead, so strength 1 maps 0 to 0.2 and
    // 1 to 0.8.
    builder.points = new CurvePoint[] {
        new CurvePoint(0, 0.2f * strength),
        new CurvePoint(0.5f, 0.5f),
        new CurvePoint(1, 1 - 0.2f*strength)
    };
    int[] rightRamp = builder.buildTable();
        
    applyCurveTables(output, leftRamp, leftRamp, rightRamp);
    
    return output;
  }

  /**
   * The control points rise to 0.5 at mid-input and return to 0 at full input, so both shadows and
   * highlights are pushed dark.
   */
  protected static Bitmap applyArchCurve(Bitmap bmp) {
    Bitmap output = BitmapPool.getInstance().copy(bmp);
    CurveBuilder builder = new CurveBuilder();
    builder.points = new CurvePoint[] {
        new CurvePoint(0, 0),
        new CurvePoint(0.5f, 0.5f),
        new CurvePoint(1, 0),
    };
    
    int[] curve = builder.buildTable();
    
    applyCurveTables(output, curve, curve, curve);  
    return output;
  }
  
  
  /**
   * Uses the prebuilt DESATURATE_FILTER, so no new matrix or filter is allocated per call.
   */
  public static Bitmap desaturate(Bitmap bmp) {
    Bitmap output = BitmapPool.getInstance().copy(bmp);
    Canvas c = BitmapPool.getInstance().getCanvas(output);
  
    drawWithFilter(bmp, c, DESATURATE_FILTER);
    
    return output;
  }

  private static ColorMatrix createDesaturateMatrix() {
    ColorMatrix matrix = new ColorMatrix();
    matrix.setSaturation(0);
    return matrix;
  }

  /**
   * Red gains 10% of green and the other channels are unchanged; for example, (100, 200, 50)
   * becomes red 120.
   */
  public static Bitmap applyColorShift(Bitmap bmp) {
    Bitmap output = BitmapPool.getInstance().copy(bmp);
    Canvas c = BitmapPool.getInstance().getCanvas(output);
    
    ColorMatrix matrix = new ColorMatrix(new float[] {
        1, 0.1f, 0, 0, 0,            
        0, 1, 0, 0, 0,
        0, 0, 1, 0, 0,
        0, 0, 0, 1, 0
    });

    drawWithColorMatrix(bmp, c, matrix);
    
    return output;
  }

  /**
   * Returns the same object every time, after resetting it.
   */
  final static Paint obtainPaint() {
    resetPaint(sharedPaint);
    return sharedPaint;
  }

  /**
   * Row sums above 1 with negative offsets warm the mid-tones. Gray 128 becomes about (167, 141,
   * 117). White clamps to 255 in red and green and black clamps to 0.
   */
  protected static Bitmap applySepiaTone(Bitmap bmp) {
    Bitmap output = BitmapPool.getInstance().copy(bmp);
    Canvas c = BitmapPool.getInstance().getCanvas(output);
    
    ColorMatrix matrix = new ColorMatrix(new float[] {
        0.7f, 0.55f, 0.24f, 0f, -24f,            
        0.16f, 0.87f, 0.29f, 0f, -28f,
        0.12f, 0.21f, 0.84f, 0f, -33f,
        0, 0, 0, 1, 0
    });

    drawWithColorMatrix(bmp, c, matrix);
    
    return output;
  }
  
  /**
   * All three rows are equal, so the result is gray, computed as 1.3R - 0.325G - 0.325B. White
   * gives about 166, and pure red clamps to 255, so red areas come out lightest.
   */
  public static Bitmap applyHighContrastMono(Bitmap bmp) {
    Bitmap output = BitmapPool.getInstance().copy(bmp);
    Canvas c = BitmapPool.getInstance().getCanvas(output);
    
    float sfac = 1.3f;
    float ofs = -0.325f;
    
    ColorMatrix matrix = new ColorMatrix(new float[] {
        sfac, ofs, ofs, 0f, 0f,            
        sfac, ofs, ofs, 0f, 0f,
        sfac, ofs, ofs, 0f, 0f,
        0, 0, 0, 1, 0
    });

    drawWithColorMatrix(bmp, c, matrix);
    
    return output;
  }
  
  /**
   * Order matters: the desaturated draw must land in output before the tables run in place,
   * because the tables read output's current pixels.
   */
  public static Bitmap applyVintage(Bitmap bmp) {
    Bitmap output = BitmapPool.getInstance().copy(bmp);
    
    Canvas c = BitmapPool.getInstance().getCanvas(output);
    
    drawWithColorMatrix(bmp, c, createDesaturateMatrix());

    CurveBuilder builder = new CurveBuilder();
    builder.points = new CurvePoint[] {
        new CurvePoint(0, 0),
        new CurvePoint(0.36f, 0.25f),
        new CurvePoint(0.65f, 1f),
        new CurvePoint(1f, 1f)
    };
    
    int[] curve = builder.buildTable();
    applyCurveTables(output, curve, curve, curve);

    return output;
  }


  private native void processIndexTablesNative(int width, int[] r, int[] g, int[] b, int[] a);

  /**
   * Gray 100 becomes about (135, 120, 94); brighter inputs clamp at 255 in red first.
   */
  public static Bitmap applySepiaMatrix(Bitmap bmp) {
    Bitmap output = BitmapPool.getInstance().copy(bmp);
    Canvas c = BitmapPool.getInstance().getCanvas(output);
    
    ColorMatrix matrix = new ColorMatrix(new float[] {
        0.393f, 0.769f, 0.189f, 0f, 0f,            
        0.349f, 0.686f, 0.168f, 0f, 0f,
        0.272f, 0.534f, 0.131f, 0f, 0f,
        0, 0, 0, 1, 0
    });

    drawWithColorMatrix(bmp, c, matrix);
    
    return output;
  }

  /**
   * Blurs bmp, then draws the original over the blurred copy. The radial gradient, multiplied with
   * bmp, is opaque at the centre and transparent from 0.7 of half the smaller side outward, so the
   * centre stays sharp and the edges stay blurred. SRC_ATOP limits the draw to pixels the blurred
   * copy already has.
   */
  protected static Bitmap applySoftVignette(Bitmap bmp) {
    MotionBlur blur = new MotionBlur(0.0f, 0.0f, 0.12f);
    blur.centerX = 0.5f;
    blur.centerY = 0.5f;
    
    Bitmap src = blur.apply(bmp, false);
    
    Canvas c = new Canvas(src);
    Paint paint = obtainPaint();
    
    int width = src.getWidth();
    int height = src.getHeight();
    
    float innerRadius = 1.0f;
    float vignetteRadius = (Math.min(width, height) / 2.0f * innerRadius);
  
    int[] colors = new int[] {Color.WHITE, 0x00ffffff, 0x00ffffff};
    float[] stops = new float[] {0, 0.7f, 1};
    Shader shader = new RadialGradient(width / 2, height / 2, vignetteRadius, colors, stops, Shader.TileMode.CLAMP); 
    
    BitmapShader bmpShader = new BitmapShader(bmp, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
    paint.setShader(new ComposeShader(shader, bmpShader, PorterDuff.Mode.MULTIPLY));
    paint.setStyle(Style.FILL);
    c.drawPaint(paint);
    return src;
  }

  private static final Map<String, Effect> EFFECTS_BY_NAME = new HashMap<>();
  
  /**
   * The one MotionBlur reused by applyGlow, which sets its centre and angle before each pass.
   */
  private static final MotionBlur motionBlur = new MotionBlur(6, 0, 0);


  
}
