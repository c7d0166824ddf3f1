/*
 * Starts WaterReflectionActivity through its SELECT_PHOTO action with pictures drawn here, red on
 * the left half and white on the right, and inspects the rendered result that ImageStore holds.
 * The tests check the source drawn above its reflection, water tint from a swatch and from the
 * colour picker, the height following the level seek bar, mask strokes that redraw the water after
 * a timer, pinch zoom that snaps back, and the new-image dialog after Done. They also load the
 * source from a bitmap extra, file URI, stream, URL or resource, or from nothing. Touches are
 * built as MotionEvents and dispatched straight to views, and asynchronous loads are awaited by
 * idling the main looper between sleeps. above repeats the crop height so expected result heights
 * can be computed.
 */
package com.appspot.swisscodemonkeys.waterfx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.SeekBar;

import colorpicker.ColorPickerDialog;

import com.appspot.swisscodemonkeys.effects.app.EffectCanvasState;
import com.appspot.swisscodemonkeys.image.PhotoIntents;
import com.sun.net.httpserver.HttpServer;
import com.zalnonex.image.ImageStore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The water reflection editor, started by its SELECT_PHOTO action on photos made here. */
@RunWith(RobolectricTestRunner.class)
public class EditorTest {
	/**
	 * Size of the default test picture, 80 wide and 100 tall.
	 */
	static final int W = 80;
	static final int H = 100;

	/** Left half red, right half white. */
	static Bitmap photo(int w, int h) {
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		b.eraseColor(Color.WHITE);
		Paint red = new Paint();
		red.setColor(Color.RED);
		new Canvas(b).drawRect(0, 0, w / 2, h, red);
		return b;
	}

	/** The editor's intent as the manifest resolves the action. */
	static Intent editIntent() {
		// setPackage keeps resolution inside the app, and resolveActivity checks that the manifest
		// really maps the action to WaterReflectionActivity.
		Intent intent = new Intent("com.appspot.swisscodemonkeys.SELECT_PHOTO")
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		String name = RuntimeEnvironment.getApplication().getPackageManager()
				.resolveActivity(intent, 0).activityInfo.name;
		assertEquals(WaterReflectionActivity.class.getName(), name);
		return intent;
	}

	static ActivityController<WaterReflectionActivity> start(Intent intent) {
		// The controller is returned so tests can pause, resume or recreate the activity later.
		return Robolectric.buildActivity(WaterReflectionActivity.class, intent).setup();
	}

	static WaterReflectionActivity startWithPhoto() {
		// The picture travels as a Parcelable "bitmap" extra, and the tests read the result right
		// after setup.
		return start(editIntent().putExtra("bitmap", photo(W, H))).get();
	}

	static void await(BooleanSupplier done) throws InterruptedException {
		// Up to 400 rounds of idle plus a 20 ms sleep, at least 8 seconds in all, before the
		// assertion fails.
		for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue(done.getAsBoolean());
	}

	static Bitmap result() {
		// The result is read from the shared ImageStore singleton, not from the activity.
		return ImageStore.getInstance().getBitmap();
	}

	/** Height of the source above the water at a level, as WaterEffect crops it. */
	static int above(int h, int level) {
		// Example with h = 100: level 33 gives 100 * 67 / 100 = 67, made even as 66 by & ~1, so
		// the result is 2 * 66 - 14 = 118 rows; level 60 gives 40 and 66 rows; the height never
		// goes below 15.
		return Math.max(15, (int) (h * (100 - level) / 100f) & ~1);
	}

	static void screenshot(WaterReflectionActivity a, String name) throws Exception {
		View root = a.getWindow().getDecorView();
		Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		try (OutputStream out = new FileOutputStream("/tmp/" + name + ".png")) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	static void touch(View view, int action, float... xy) {
		// xy holds x, y pairs, one per pointer, and each pointer gets an id equal to its index.
		int n = xy.length / 2;
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
		for (int i = 0; i < n; i++) {
			props[i] = new MotionEvent.PointerProperties();
			props[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
			coords[i].pressure = 1;
		}
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
		// The event goes to the view at once, and is recycled after it returns.
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	/** Image coordinates to the paint view's coordinates. */
	static float[] onView(WaterReflectionActivity a, float x, float y) {
		float[] p = { x, y };
		// imageMatrix maps image pixels onto the paint view, so strokes can be aimed at picture
		// coordinates.
		a.paintView.imageMatrix.mapPoints(p);
		return p;
	}

	/** Dark pixels in the reflection under the white half. */
	static int darkInReflection() {
		Bitmap r = result();
		int dark = 0;
		// Rows run from the water line to the bottom and columns from x = 52 to 79, inside the
		// reflection of the white half; any pixel with red under 70 there counts as dark.
		for (int y = above(H, 33); y < r.getHeight(); y++) {
			for (int x = W / 2 + 12; x < W; x++) {
				if (Color.red(r.getPixel(x, y)) < 70) {
					dark++;
				}
			}
		}
		return dark;
	}

	@Test
	public void rendersSourceAboveItsReflection() throws Exception {
		WaterReflectionActivity a = startWithPhoto();
		// h is 66 here: the result is 80 wide and 118 tall, and (20, 33) is red in the source
		// part.
		int h = above(H, 33);
		assertEquals(W, result().getWidth());
		assertEquals(2 * h - 14, result().getHeight());
		assertEquals(Color.RED, result().getPixel(W / 4, h / 2));
		// Under the red half the water reflects red, darkened by the black water colour.
		int reflected = result().getPixel(W / 4, h + 5);
		assertTrue(Integer.toHexString(reflected), Color.red(reflected) > 150
				&& Color.green(reflected) < 40 && Color.blue(reflected) < 40);
		// The paint view is bound to the shared state and fitted inside itself.
		assertSame(EffectCanvasState.getInstance().backgroundBitmap, a.paintView.bitmap);
		// The result's corners mapped to the screen must fit inside the view and come out wider
		// than W, so the fitted image is scaled up.
		float[] corners = { 0, 0, W, 2 * h - 14 };
		a.paintView.imageMatrix.mapPoints(corners);
		assertTrue(corners[0] >= 0 && corners[2] <= a.paintView.getWidth() && corners[2] - corners[0] > W);
		assertTrue(corners[3] <= a.paintView.getHeight());
		screenshot(a, "editor-start");
	}

	@Test
	public void swatchAndPickedColourTintTheWater() {
		WaterReflectionActivity a = startWithPhoto();
		// Three rows above the bottom under the white half, the untinted water has red and green
		// within 16 of each other.
		int y = result().getHeight() - 3;
		int before = result().getPixel(3 * W / 4, y);
		assertTrue(Math.abs(Color.red(before) - Color.green(before)) < 16);

		Gallery gallery = (Gallery) a.findViewById(R.id.Gallery01);
		// Clicking the adapter's view for position 9 runs the gallery's item click listener, as a
		// tap on that swatch would.
		gallery.performItemClick(gallery.getAdapter().getView(9, null, gallery), 9, 9); // cyan
		int cyan = result().getPixel(3 * W / 4, y);
		assertTrue(Integer.toHexString(cyan), Color.green(cyan) - Color.red(cyan) > 60
				&& Color.blue(cyan) - Color.red(cyan) > 60);

		a.findViewById(R.id.button_color).performClick();
		ColorPickerDialog dialog = (ColorPickerDialog) ShadowDialog.getLatestDialog();
		List<View> views = new ArrayList<View>();
		collect(dialog.getWindow().getDecorView(), views);
		// The SeekBars are filled in view-tree order with 120, 100 and 100.
		int[] hsv = { 120, 100, 100 }; // green
		int bar = 0;
		for (View v : views) {
			if (v instanceof SeekBar) {
				((SeekBar) v).setProgress(hsv[bar++]);
			}
		}
		// Clicks every Button in the picker; afterwards the dialog must be closed and the chosen
		// colour applied.
		for (View v : views) {
			if (v instanceof Button) {
				v.performClick();
			}
		}
		assertFalse(dialog.isShowing());
		// The activity's colour field must become Color.GREEN, and the water under the white half
		// must turn green.
		assertEquals(Color.GREEN, a.color);
		int green = result().getPixel(3 * W / 4, y);
		assertTrue(Integer.toHexString(green), Color.green(green) - Color.red(green) > 60
				&& Color.green(green) - Color.blue(green) > 60);
	}

	static void collect(View v, List<View> out) {
		// Depth-first, parent before children, so view order follows the layout.
		out.add(v);
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}

	@Test
	public void levelDragChangesTheResultHeight() {
		WaterReflectionActivity a = startWithPhoto();
		SeekBar level = (SeekBar) a.findViewById(R.id.level);
		float y = level.getHeight() / 2f;
		// Touching at 60% of the track inside the padding must leave the seek bar at progress 60.
		float x = level.getPaddingLeft() + (level.getWidth() - level.getPaddingLeft() - level.getPaddingRight()) * 0.6f;
		touch(level, MotionEvent.ACTION_DOWN, x, y);
		touch(level, MotionEvent.ACTION_MOVE, x, y);
		// Dragging sets the level; the result follows only when the drag ends.
		assertEquals(2 * above(H, 33) - 14, result().getHeight());
		touch(level, MotionEvent.ACTION_UP, x, y);
		assertEquals(60, level.getProgress());
		// Level 60 gives 2 * 40 - 14 = 66 rows, down from 118 at level 33.
		assertEquals(2 * above(H, 60) - 14, result().getHeight());
	}

	@Test
	public void strokesPaintTheMaskAndRedrawTheWater() throws Exception {
		WaterReflectionActivity a = startWithPhoto();
		Gallery gallery = (Gallery) a.findViewById(R.id.Gallery01);
		gallery.performItemClick(gallery.getAdapter().getView(9, null, gallery), 9, 9);
		// The mask is the shared EffectCanvasState paint bitmap that strokes draw into.
		Bitmap mask = EffectCanvasState.getInstance().paintBitmap;
		// (66 + 100) / 2 = 83, a source row under the white half that lies below the water line.
		int maskY = (above(H, 33) + H) / 2; // below the water line of the source
		assertEquals(0, darkInReflection());

		// The draw-image button must show the hint_remove toast, and its stroke raises the mask's
		// alpha at (62, 83) above 136.
		a.findViewById(R.id.draw_image_button).performClick();
		assertEquals(a.getString(R.string.hint_remove), ShadowToast.getTextOfLatestToast());
		stroke(a, maskY);
		assertTrue(Color.alpha(mask.getPixel(62, maskY)) > 136);
		// The redraw is batched on a 100 ms timer: nothing has changed yet.
		assertEquals(0, darkInReflection());
		// Sleeps well past the 100 ms timer, then idles the main looper so the posted redraw runs
		// and dark pixels appear.
		Thread.sleep(400);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(darkInReflection() > 0);
		screenshot(a, "editor-swatch-stroke");

		// The draw-water button must show hint_paint, and the same stroke brings the mask's alpha
		// there back under 20.
		a.findViewById(R.id.draw_water_button).performClick();
		assertEquals(a.getString(R.string.hint_paint), ShadowToast.getTextOfLatestToast());
		stroke(a, maskY);
		assertTrue(Color.alpha(mask.getPixel(62, maskY)) < 20);
	}

	static void stroke(WaterReflectionActivity a, int y) {
		// The stroke runs along image row y from x = 46 to 78 in steps of 4, and each point is
		// mapped to view coordinates first.
		float[] p = onView(a, 46, y);
		touch(a.paintView, MotionEvent.ACTION_DOWN, p);
		for (int x = 50; x <= 78; x += 4) {
			touch(a.paintView, MotionEvent.ACTION_MOVE, onView(a, x, y));
		}
		touch(a.paintView, MotionEvent.ACTION_UP, onView(a, 78, y));
	}

	@Test
	public void pinchZoomsAboutTheFocusAndSnapsBack() {
		WaterReflectionActivity a = startWithPhoto();
		float[] fit = new float[9];
		// Matrix values 0, 2, 4 and 5 are the x scale, x translation, y scale and y translation of
		// the fitted view.
		a.paintView.imageMatrix.getValues(fit);
		float cx = a.paintView.getWidth() / 2f;
		float cy = a.paintView.getHeight() / 2f;
		touch(a.paintView, MotionEvent.ACTION_DOWN, cx - 50, cy);
		// The second finger goes down with pointer index 1 packed into the action bits.
		touch(a.paintView, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
				cx - 50, cy, cx + 50, cy);
		// Moving the two fingers from 100 px apart to 50 must halve the x scale.
		touch(a.paintView, MotionEvent.ACTION_MOVE, cx - 25, cy, cx + 25, cy);
		float[] pinched = new float[9];
		a.paintView.imageMatrix.getValues(pinched);
		assertEquals(fit[0] / 2, pinched[0], 0.01f);
		// The focus stays where it was on the screen.
		assertEquals((cx - fit[2]) / fit[0], (cx - pinched[2]) / pinched[0], 0.5f);
		touch(a.paintView, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
				cx - 25, cy, cx + 25, cy);
		touch(a.paintView, MotionEvent.ACTION_UP, cx - 25, cy);
		// Lifting both fingers starts an animation back to the fit, and one second of looper time
		// must finish it.
		assertTrue(a.paintView.animating);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertFalse(a.paintView.animating);
		float[] back = new float[9];
		a.paintView.imageMatrix.getValues(back);
		for (int i : new int[] { 0, 2, 4, 5 }) {
			assertEquals(fit[i], back[i], 0.01f);
		}
		// No paint from the fingers of the pinch.
		assertEquals(0, darkInReflection());
	}

	@Test
	public void newImageDialogAfterDoneAndAfterRecreation() {
		ActivityController<WaterReflectionActivity> c = start(editIntent().putExtra("bitmap", photo(W, H)));
		WaterReflectionActivity a = c.get();
		a.findViewById(R.id.DoneButton).performClick();
		// After Done, pausing and resuming must show the select_new_image dialog; its neutral
		// button closes it and the activity keeps running.
		c.pause().resume();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(a.getString(R.string.select_new_image), shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertFalse(a.isFinishing());

		a.findViewById(R.id.DoneButton).performClick();
		// After Done, recreating the activity must show the dialog again, and its positive button
		// must finish the new instance.
		c.recreate();
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(c.get().isFinishing());
	}

	static File photoFile(int w, int h) throws Exception {
		// A PNG file of the red and white picture at the given size, deleted when the JVM exits.
		File file = File.createTempFile("photo", ".png");
		file.deleteOnExit();
		try (OutputStream out = new FileOutputStream(file)) {
			photo(w, h).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	@Test
	public void loadsFromDataUriAndStreamBehindAProgressDialog() throws Exception {
		Uri uri = Uri.fromFile(photoFile(1000, 500));
		String pkg = RuntimeEnvironment.getApplication().getPackageName();
		// The same file is offered three ways: as the intent's data, through
		// PhotoIntents.createIntent and as EXTRA_STREAM.
		Intent[] intents = { editIntent().setData(uri), PhotoIntents.createIntent(uri, pkg, null),
				editIntent().putExtra(Intent.EXTRA_STREAM, uri) };
		for (Intent intent : intents) {
			WaterReflectionActivity a = start(intent).get();
			Dialog progress = ShadowDialog.getLatestDialog();
			// Each load shows a ProgressDialog while it runs and closes it once sourceBitmap is
			// set.
			assertTrue(progress instanceof ProgressDialog);
			await(() -> a.sourceBitmap != null);
			assertFalse(progress.isShowing());
			// Downscaled to the 640 edge the editor asks for.
			assertEquals(640, a.sourceBitmap.getWidth());
			assertEquals(320, a.sourceBitmap.getHeight());
			assertEquals(Color.RED, a.sourceBitmap.getPixel(100, 100));
			assertEquals(2 * above(320, 33) - 14, result().getHeight());
		}
	}

	@Test
	public void loadsFromAUrl() throws Exception {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		photo(120, 90).compress(Bitmap.CompressFormat.PNG, 100, png);
		// A JDK HttpServer on loopback at a free port serves the PNG with its exact length.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/photo.png", exchange -> {
			exchange.sendResponseHeaders(200, png.size());
			exchange.getResponseBody().write(png.toByteArray());
			exchange.close();
		});
		server.start();
		try {
			WaterReflectionActivity a = start(editIntent().putExtra("url",
					"http://127.0.0.1:" + server.getAddress().getPort() + "/photo.png")).get();
			await(() -> a.sourceBitmap != null);
			// A 120x90 picture keeps its size, and (100, 10) falls in the white right half.
			assertEquals(120, a.sourceBitmap.getWidth());
			assertEquals(90, a.sourceBitmap.getHeight());
			assertEquals(Color.WHITE, a.sourceBitmap.getPixel(100, 10));
		} finally {
			// The server stops in finally even when an assertion fails.
			server.stop(0);
		}
	}

	@Test
	public void loadsFromAResourceOrFallsBackToBlank() {
		int id = android.R.drawable.star_big_on;
		Bitmap expected = BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), id);
		WaterReflectionActivity a = start(editIntent().putExtra("imageResId", id)).get();
		// A resource id extra must load a bitmap with the same size as BitmapFactory decodes from
		// that resource.
		assertEquals(expected.getWidth(), a.sourceBitmap.getWidth());
		assertEquals(expected.getHeight(), a.sourceBitmap.getHeight());

		// With no source extra at all, the activity uses its blankBitmap, and the result is 4
		// pixels wide.
		a = start(editIntent()).get();
		assertSame(WaterReflectionActivity.blankBitmap, a.sourceBitmap);
		assertEquals(4, result().getWidth());
	}
}
