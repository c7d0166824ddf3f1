package com.zalnonex.image;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/** Drawing, touching and saving helpers of the library's tests. */
public final class Screens {
	/** Runs what the main looper has due, e.g. local broadcasts. */
	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static Bitmap draw(View view) {
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	/** Saves the picture as target/screens/NAME.png. */
	public static void save(Bitmap picture, String name) throws Exception {
		File file = new File("target/screens", name + ".png");
		file.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(file)) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/** Sends a one-finger drag from (x, y) by (dx, dy) to the view. */
	public static void drag(View view, float x, float y, float dx, float dy) {
		touch(view, MotionEvent.ACTION_DOWN, x, y);
		touch(view, MotionEvent.ACTION_MOVE, x + dx / 2, y + dy / 2);
		touch(view, MotionEvent.ACTION_MOVE, x + dx, y + dy);
		touch(view, MotionEvent.ACTION_UP, x + dx, y + dy);
	}

	public static void touch(View view, int action, float x, float y) {
		MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}
}
