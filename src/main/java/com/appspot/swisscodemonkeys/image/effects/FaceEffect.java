/*
 * Looks for at most one face on an RGB_565 copy of src, then crops a square of FACE_SIZE eye
 * distances about its midpoint into a pooled bitmap; with no face, it returns a pooled copy.
 */
package com.appspot.swisscodemonkeys.image.effects;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.Rect;
import android.media.FaceDetector;

import com.appspot.swisscodemonkeys.image.BitmapPool;

/**
 * Crops to the first face that FaceDetector finds; without one the picture stays whole.
 */
public class FaceEffect extends BitmapEffect {

  /** Side of the crop, in eye distances. */
  private static final float FACE_SIZE = 3;

  public FaceEffect(String uniqueNamespace) {
    super(uniqueNamespace);
  }

  @Override
  public Bitmap apply(Bitmap src) {
    // FaceDetector needs an even width, so an odd last column is dropped: a width of 641 becomes
    // 640.
    int w = src.getWidth() & ~1;
    Bitmap rgb = Bitmap.createBitmap(w, src.getHeight(), Bitmap.Config.RGB_565);
    new Canvas(rgb).drawBitmap(src, 0, 0, null);
    FaceDetector.Face[] faces = new FaceDetector.Face[1];
    int found = new FaceDetector(w, src.getHeight(), 1).findFaces(rgb, faces);
    rgb.recycle();
    if (found == 0) {
      return ImageEffects.copyFromPool(src);
    }
    PointF mid = new PointF();
    faces[0].getMidPoint(mid);
    float half = faces[0].eyesDistance() * FACE_SIZE / 2;
    Rect rect = new Rect((int) (mid.x - half), (int) (mid.y - half), (int) (mid.x + half), (int) (mid.y + half));
    // Clips the square to the picture, so a face near an edge gives a narrower crop: a 300 px
    // square centred 100 px from the left keeps only 250 px.
    rect.intersect(0, 0, src.getWidth(), src.getHeight());
    Bitmap output = BitmapPool.getInstance().obtain(rect.width(), rect.height());
    ImageEffects.getPoolCanvas(output).drawBitmap(src, rect, new Rect(0, 0, rect.width(), rect.height()), null);
    return output;
  }
}
