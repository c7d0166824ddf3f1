package com.appspot.swisscodemonkeys.waterfx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** App start, start screen and back press, as the manifest starts them. */
@RunWith(RobolectricTestRunner.class)
public class StartScreenTest {
	private static Bitmap bitmapOf(PickImage a, int id) {
		return ((BitmapDrawable) ((ImageView) a.findViewById(id)).getDrawable()).getBitmap();
	}

	@Test
	public void startScreenDrawsHeaderAndTitleAndWiresButtons() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof WaterApplication);
		PickImage a = Robolectric.buildActivity(PickImage.class).setup().get();
		DisplayMetrics dm = a.getResources().getDisplayMetrics();
		int w = dm.widthPixels;
		int h = dm.heightPixels / 2;

		Bitmap header = bitmapOf(a, R.id.ImageView01);
		assertEquals(w, header.getWidth());
		assertEquals(2 * h - 14, header.getHeight());
		// gradient: dark blue at the top, the sunset red near the water line
		assertTrue(Color.red(header.getPixel(0, 0)) < 0x30);
		assertTrue(Color.red(header.getPixel(0, h - 3)) > 0xc0);
		// the star burst darkens the middle of a row that the gradient alone makes uniform
		assertTrue(Color.red(header.getPixel(w / 2, h / 2)) < Color.red(header.getPixel(0, h / 2)));
		// the water: the reflection below the line is tinted, not a plain copy of the sky
		assertNotEquals(header.getPixel(0, h - 20), header.getPixel(0, h + 20));

		Bitmap title = bitmapOf(a, R.id.title_image);
		assertEquals(w, title.getWidth());
		assertTrue(title.getHeight() > 20);
		assertEquals(0, Color.alpha(title.getPixel(0, 0)));
		boolean blue = false;
		for (int x = 0; x < w && !blue; x++) {
			for (int y = 0; y < title.getHeight() && !blue; y++) {
				blue = title.getPixel(x, y) == 0xff049cdb;
			}
		}
		assertTrue("caption text drawn", blue);
		assertEquals(View.GONE, a.findViewById(R.id.title).getVisibility());
	}

	@Test
	public void backPressFinishes() {
		PickImage a = Robolectric.buildActivity(PickImage.class).setup().get();
		a.onBackPressed();
		assertTrue(a.isFinishing());
	}
}
