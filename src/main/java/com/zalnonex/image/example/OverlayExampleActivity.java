package com.zalnonex.image.example;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.zalnonex.image.ImageStore;
import com.zalnonex.image.layer.CurrentDocument;
import com.zalnonex.image.layer.LayerDocument;
import com.zalnonex.image.layer.TextLayerEditFragment;
import com.zalnonex.image.textoverlay.TextOverlayFragment;

import java.io.InputStream;

/**
 * Example host of the library. It puts the picture given as the intent's data (or a made-up one)
 * into ImageStore and shows TextOverlayFragment; with the boolean extra "layers" it hands a
 * LayerDocument of the picture's size to TextLayerEditFragment instead.
 */
public class OverlayExampleActivity extends FragmentActivity {
    public static final String EXTRA_LAYERS = "layers";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return; // the fragment manager restores the fragment
        }
        Bitmap picture = loadPicture(getIntent().getData());
        Fragment fragment;
        if (getIntent().getBooleanExtra(EXTRA_LAYERS, false)) {
            CurrentDocument.getInstance().setImage(this, new LayerDocument(picture.getWidth(), picture.getHeight()));
            fragment = new TextLayerEditFragment();
        } else {
            ImageStore.getInstance().save(this, picture);
            fragment = new TextOverlayFragment();
        }
        getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
    }

    /** The picture at uri, at most 1024 pixels on its longer side, or a made-up gradient. */
    private Bitmap loadPicture(Uri uri) {
        Bitmap picture = null;
        if (uri != null) {
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                picture = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                // unreadable: the made-up picture is used
            }
        }
        if (picture == null) {
            picture = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
            Paint paint = new Paint();
            paint.setShader(new LinearGradient(0, 0, 0, 480, 0xff3080d0, 0xff30a050, Shader.TileMode.CLAMP));
            new Canvas(picture).drawPaint(paint);
        }
        float scale = Math.min(1f, 1024f / Math.max(picture.getWidth(), picture.getHeight()));
        return Bitmap.createScaledBitmap(picture, Math.round(picture.getWidth() * scale),
                Math.round(picture.getHeight() * scale), true);
    }
}
