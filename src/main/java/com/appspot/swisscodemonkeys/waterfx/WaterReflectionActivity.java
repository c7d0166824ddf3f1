/*
 * Hosts the water-reflection editor. It builds the swatch gallery, buttons and level slider, loads
 * the source image, and re-applies the WaterEffect whenever a listener changes the color, level or
 * painted mask. applyEffect is the rendering step every listener shares: it recycles the previous
 * result, feeds the shared mask to the effect, stores the new result in ImageStore and rebinds the
 * paint view. Redraws triggered by strokes go through a restartable Timer whose task posts back to
 * the handler. showNewImageDialog is set when sharing and kept in instance state under "send"; it
 * makes the next onResume offer to finish the screen.
 */
package com.appspot.swisscodemonkeys.waterfx;

import android.app.AlertDialog;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.SeekBar;

import cmn.SCMActivity;

import com.appspot.swisscodemonkeys.effects.app.EffectCanvasState;
import com.appspot.swisscodemonkeys.effects.app.PaintMode;
import com.appspot.swisscodemonkeys.image.BitmapPool;
import com.appspot.swisscodemonkeys.image.ImageHelper;
import com.appspot.swisscodemonkeys.image.effects.ImageEffects;
import com.appspot.swisscodemonkeys.image.effects.WaterEffect;
import com.zalnonex.image.ImageStore;

import java.util.Timer;

import vw.ActivitySetup;

public class WaterReflectionActivity extends SCMActivity {

    /**
     * Bitmap used as the source image if no image could be loaded.
     */
    static final Bitmap blankBitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);

    /**
     * Pool that is used to allocate paintable temporary bitmaps
     */
    final BitmapPool bitmapPool = BitmapPool.getInstance();

    /**
     * Result of applying the reflection effect to the source bitmap
     */
    private Bitmap reflectionBitmap;

    private SeekBar levelSeekBar;

    /**
     * Shared with the listeners, which set its colors and cropPercent before calling applyEffect.
     */
    WaterEffect effect;

    /**
     * Set by ImageLoadCallback and read by applyEffect as the effect's input.
     */
    Bitmap sourceBitmap;

    /**
     * Created in onCreate on the main thread. RedrawTask posts to it so that applyEffect runs
     * there rather than on the timer thread.
     */
    Handler handler;

    /**
     * Timer that runs the delayed redraw
     */
    private Timer redrawTimer;

    WaterPaintView paintView;

    private int backgroundResId;

    /**
     * Current water color. The color picker reads it as its preset, and both color listeners
     * overwrite it.
     */
    protected int color = Color.BLACK;

    /**
     * If we are active and showNewImageDialog is true, a dialog will be displayed
     * stating that the user should select a new image.
     */
    boolean showNewImageDialog = false;

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView, which follows.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.water);

        handler = new Handler();

        // With color still black, the effect starts with black as both colors and a 33 percent
        // crop, matching the slider progress set below.
        effect = (WaterEffect) ImageEffects.WATER_REFLECTION.create();
        effect.setColors(Color.BLACK, color);
        effect.cropPercent = 33f;

        // The paint view is created in code and added into the layout's frame rather than
        // inflated.
        paintView = new WaterPaintView(this);
        paintView.setMode(PaintMode.PAINT_COLOR);
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.FrameLayout01);
        frameLayout.addView(paintView);

        // Reads the theme's gallery item background once, and every swatch uses that resource id.
        // getResourceId gives 0 when the attribute is missing.
        TypedArray attr = obtainStyledAttributes(R.styleable.galleryItemBackground);
        backgroundResId = attr.getResourceId(0, 0);
        attr.recycle();

        Gallery gallery = (Gallery) findViewById(R.id.Gallery01);
        // Sixteen swatch colors. A color's index in this array is the position that
        // ColorItemClickListener receives.
        int colors[] = {
                Color.rgb(0, 0, 0),
                Color.rgb(0x0c, 0xcf, 0x91),
                Color.rgb(0x9a, 0xff, 0xff),
                Color.rgb(0xff, 0xd3, 0xd6),
                Color.rgb(0xff, 0x90, 0x90),
                Color.rgb(0xff, 0x5b, 0x2d),
                Color.rgb(0xff, 0xe9, 0x4a),
                Color.rgb(0x99, 0xff, 0x00),
                Color.rgb(0x00, 0x00, 0xff),
                Color.rgb(0x00, 0xff, 0xff),
                Color.rgb(0x88, 0x88, 0x88),
                Color.rgb(0x00, 0xff, 0x00),
                Color.rgb(0xff, 0x00, 0x00),
                Color.rgb(0xff, 0xff, 0x00),
                Color.rgb(0x00, 0x00, 0x00),
                Color.rgb(0xff, 0xff, 0xff), };

        View[] views = new View[colors.length];
        for (int i = 0; i < views.length; i++) {
            // This local variable shadows the color field, so building swatches leaves the field
            // unchanged.
            int color = colors[i];
            ImageView view = new ImageView(this);
            // Converts 48 dp to pixels, truncated toward zero; for example, density 2.0 gives 96
            // px and 1.5 gives 72 px.
            int dpWidth = (int) (48 * getResources().getDisplayMetrics().density);
            Bitmap colorBitmap = Bitmap.createBitmap(dpWidth, dpWidth, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(colorBitmap);
            Paint p = new Paint();
            p.setColor(color);
            // Fills the whole square with the swatch color.
            canvas.drawRect(0, 0, colorBitmap.getWidth(), colorBitmap.getHeight(), p);
            view.setImageBitmap(colorBitmap);
            view.setAdjustViewBounds(true);
            view.setBackgroundResource(backgroundResId);
            view.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.WRAP_CONTENT,
                    Gallery.LayoutParams.WRAP_CONTENT));
            views[i] = view;
        }
        gallery.setOnItemSelectedListener(new GallerySelectionListener(this));
        gallery.setOnItemClickListener(new ColorItemClickListener(this, colors));
        gallery.setAdapter(new SwatchAdapter(this, views));

        Button doneButton = (Button) findViewById(R.id.DoneButton);
        doneButton.setOnClickListener(new ShareClickListener(this));

        Button colorButton = (Button) findViewById(R.id.button_color);
        colorButton.setOnClickListener(new ColorPickClickListener(this));

        Button paintEffectButton = (Button) findViewById(R.id.draw_water_button);
        Button paintColorButton = (Button) findViewById(R.id.draw_image_button);
        paintColorButton.setOnClickListener(new PaintColorClickListener(this));
        paintEffectButton.setOnClickListener(new PaintEffectClickListener(this));

        levelSeekBar = (SeekBar) findViewById(R.id.level);
        // Matches the 33 percent set on the effect above, since LevelSeekBarListener copies
        // progress straight into cropPercent.
        levelSeekBar.setProgress(33);
        levelSeekBar.setOnSeekBarChangeListener(new LevelSeekBarListener(this));

        // Load the image at a smaller size each time memory runs out
        int dim = 640;
        // Tries 640 first and shrinks by 10 percent with truncation after each OutOfMemoryError:
        // 640, 576, 518, 466, 419, 377, 339. The next value, 305, is below 320, so the loop ends
        // after seven failed tries without a successful load.
        while (dim >= 320) {
            try {
                // Releases a source bitmap left by an earlier attempt, along with the paint view's
                // bitmaps, before retrying at the smaller size.
                if (sourceBitmap != null) {
                    sourceBitmap = null;
                    paintView.releaseBitmaps();
                }
                // The callback receives the same dim and uses it as its downscale limit.
                ImageHelper.loadFromIntent(this, getIntent(), dim,
                        new ImageLoadCallback(this, dim));
                // Leaves the loop once a load call returns without running out of memory.
                break;
            } catch (OutOfMemoryError e) {
                dim = (int) (dim * 0.9);
            }
        }
        ActivitySetup.apply(this);
        PickImage.applyFont(this, findViewById(R.id.root));
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores the flag saved under "send", so a prompt that is due after sharing survives
        // recreation of the activity.
        showNewImageDialog = savedInstanceState.getBoolean("send", false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before the dialog is built, so the prompt appears once per share.
        if (showNewImageDialog) {
            showNewImageDialog = false;
            AlertDialog.Builder alert = new AlertDialog.Builder(this);

            alert.setIcon(android.R.drawable.ic_dialog_info);
            alert.setMessage(R.string.select_new_image);
            // OK finishes the activity. Cancel has no listener and only dismisses the dialog,
            // which leaves the editor open.
            alert.setPositiveButton(android.R.string.ok, new FinishOnClickListener(this))
                    .setNeutralButton(android.R.string.cancel, null);
            alert.show();
        }
    }

    @Override
    protected void onDestroy() {
        // Ends the timer thread, which would otherwise outlive the screen and redraw after it.
        cancelRedraw();
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("send", showNewImageDialog);
    }

    /**
     * Applies the water effect to the source image and shows the result
     */
    protected final void applyEffect() {
        // The previous result goes back to the pool before a new one is produced.
        if (reflectionBitmap != null) {
            bitmapPool.recycle(reflectionBitmap);
            reflectionBitmap = null;
        }
        // The mask is read from the shared canvas state on every call because ImageLoadCallback
        // can replace it.
        effect.mask = EffectCanvasState.getInstance().paintBitmap;
        // Uses sourceBitmap, which ImageLoadCallback sets before it first calls this method.
        reflectionBitmap = effect.apply(sourceBitmap, false);
        // The paint view reads its image height from the stored bitmap, so it is bound and refitted
        // only after the store has the new result.
        ImageStore.getInstance().save(this, reflectionBitmap);
        paintView.bindBitmaps();
    }

    /**
     * Re-applies the reflection effect after a short delay, so redraw calls
     * performed close together are batched.
     */
    protected synchronized final void scheduleRedraw() {
        // Cancelling the pending timer first restarts the 100 ms delay. For example, strokes
        // ending at 0 ms and 60 ms lead to one redraw at about 160 ms.
        cancelRedraw();
        // A new Timer is created each time because a cancelled Timer cannot schedule further
        // tasks.
        redrawTimer = new Timer();
        redrawTimer.schedule(new RedrawTask(this), 100);
    }

    /**
     * Called from scheduleRedraw and from onDestroy. It is synchronized on the activity like
     * scheduleRedraw, so the timer field is not replaced while it is being cancelled.
     */
    private synchronized void cancelRedraw() {
        if (redrawTimer != null) {
            // Timer.cancel discards the pending task and lets the timer thread end once no task is
            // running.
            redrawTimer.cancel();
            redrawTimer = null;
        }
    }
}
