/*
 * Checks that a MoveMarkerView subclass acting as its own single marker draws the marker with a
 * lens above it, lets one touch drag it across the picture, and leaves it where the finger lifts
 * with nothing selected.
 */
package com.zalnonex.image.marker;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import com.zalnonex.image.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MoveMarkerViewTest {
	/** A caller's view with one marker at (50, 80) of a 100 x 100 picture. */
	static final class OneMarkerView extends MoveMarkerView implements Marker {
		final float[] position = {50, 80};

		OneMarkerView() {
			super(RuntimeEnvironment.getApplication());
			// Registering itself as the only marker means the drag below changes this object's
			// position array.
			markers.add(this);
		}

		@Override public float[] getPosition() { return position; }
		@Override public boolean isTouchable() { return true; }
		@Override public boolean hasLens() { return true; }
	}

	@Test
	public void markerIsDraggedWithTheLensAndStaysWhereDropped() {
		Bitmap picture = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(picture);
		canvas.drawColor(Color.RED);
		// Clipping to the top half limits the blue fill to rows 0 to 49, so the marker's spot at y
		// 80 stays red.
		canvas.clipRect(0, 0, 100, 50);
		canvas.drawColor(Color.BLUE);
		OneMarkerView view = new OneMarkerView();
		view.setBitmap(picture);
		view.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 200, 200);
		float[] p = view.position.clone();
		view.imageMatrix.mapPoints(p);
		// Screen pixels per picture pixel, used below to turn the 40-pixel screen drag into
		// picture units.
		float scale = view.imageMatrix.mapRadius(1);
		float lensY = p[1] - 75 * view.density;
		Bitmap screen = Screens.draw(view);
		// Before any touch, the point 75 dp above the marker shows the picture there, which is in
		// the blue half.
		assertEquals(Color.BLUE, screen.getPixel((int) p[0], (int) lensY));
		// the marker shows as a ring around its spot
		assertTrue(Color.green(screen.getPixel((int) (p[0] + 10 * view.density), (int) p[1])) > 230);
		assertEquals(Color.RED, screen.getPixel((int) p[0], (int) p[1]));

		// The press is 3 pixels off the marker's centre, and the expected end position ignores
		// this offset.
		Screens.touch(view, MotionEvent.ACTION_DOWN, p[0] + 3, p[1] + 3);
		// the lens above the marker shows the picture under it
		assertEquals(Color.RED, Screens.draw(view).getPixel((int) p[0], (int) lensY));
		Screens.touch(view, MotionEvent.ACTION_MOVE, p[0] + 23, p[1] + 3);
		Screens.touch(view, MotionEvent.ACTION_MOVE, p[0] + 43, p[1] - 37);
		Screens.touch(view, MotionEvent.ACTION_UP, p[0] + 43, p[1] - 37);

		// The finger moved 40 screen pixels right and 40 up, so at a scale of 2 the marker would
		// end at (70, 60).
		assertEquals(50 + 40 / scale, view.position[0], 0.1f);
		assertEquals(80 - 40 / scale, view.position[1], 0.1f);
		assertNull(view.selectedMarker);
	}
}
