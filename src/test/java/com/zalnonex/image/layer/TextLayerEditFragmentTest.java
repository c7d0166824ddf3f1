/*
 * Hosts TextLayerEditFragment in the example activity with layers turned on, then drives it with
 * synthetic touches and button clicks. Typing creates the fragment's current text layer in the
 * document. One-finger drags move it, two-finger gestures turn and scale it, and the delete icon
 * or button removes it. Positions are compared in view pixels by mapping layer coordinates through
 * the view's image matrix after a draw, since the tests read the icon position and bounds only
 * after drawing.
 */
package com.zalnonex.image.layer;

import static com.zalnonex.image.Screens.idle;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.MotionEvent;

import colorpicker.ColorPickerDialog;

import com.appspot.swisscodemonkeys.R;
import com.zalnonex.image.Screens;
import com.zalnonex.image.example.OverlayExampleActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Text layers of a LayerDocument edited through the example host: moved, turned, scaled, styled and deleted. */
@RunWith(RobolectricTestRunner.class)
public class TextLayerEditFragmentTest {
	private ActivityController<OverlayExampleActivity> controller;
	private TextLayerEditFragment fragment;
	private LayerImageView view;

	private void start() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), OverlayExampleActivity.class)
				.putExtra(OverlayExampleActivity.EXTRA_LAYERS, true);
		controller = Robolectric.buildActivity(OverlayExampleActivity.class, intent).setup();
		// Runs pending main-looper work so the fragment is attached before it is looked up.
		idle();
		// The fragment sits in android.R.id.content; the cast fails if the host put something else
		// there.
		fragment = (TextLayerEditFragment) controller.get().getSupportFragmentManager().findFragmentById(android.R.id.content);
		view = fragment.imageView;
	}

	/** The layer's position in view coordinates, after a draw that updates its bounds. */
	private float[] onScreen(Layer layer) {
		Screens.draw(view);
		float[] p = {layer.getPosition().x, layer.getPosition().y};
		// Maps image coordinates to view pixels in place.
		view.imageMatrix.mapPoints(p);
		return p;
	}

	@Test
	public void typingMakesALayerThatIsMovedRotatedScaledAndDeleted() throws Exception {
		start();
		fragment.editText.setText("Hello layers");
		assertEquals(1, fragment.document.layers.size());
		TextLayer layer = fragment.textLayer;
		assertSame(layer, fragment.document.layers.get(0));

		float[] p = onScreen(layer);
		float x = layer.getPosition().x;
		Screens.drag(view, p[0], p[1], 30, 0);
		// A 30-pixel drag on screen moves the layer by 30 divided by the matrix scale in image
		// units. At a scale of 2, the position grows by 15, give or take 1.
		assertEquals(x + 30 / view.imageMatrix.mapRadius(1), layer.getPosition().x, 1);
		Screens.save(Screens.draw(controller.get().getWindow().getDecorView()), "layers");

		// two fingers turn a quarter round and spread from 60 to 90 pixels apart
		p = onScreen(layer);
		twoFingers(MotionEvent.ACTION_DOWN, p, 0, 30);
		// Shifting 1 by ACTION_POINTER_INDEX_SHIFT marks the second finger, index 1, as the one
		// going down.
		twoFingers(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, p, 0, 30);
		for (int step = 1; step <= 6; step++) {
			// Across 6 steps the angle grows from 0 to a quarter turn and the radius from 30 to
			// 45. The fingers move from 60 to 90 pixels apart, a scale of 90 / 60 = 1.5 and a turn
			// of 90 degrees.
			twoFingers(MotionEvent.ACTION_MOVE, p, Math.PI / 2 * step / 6, 30 + 15 * step / 6f);
		}
		twoFingers(MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, p, Math.PI / 2, 45);
		assertEquals(90, layer.getRotation(), 1);
		assertEquals(1.5f, layer.getScale(), 0.05f);

		// the delete icon sits on the selection's top left corner for two seconds after a touch
		Screens.draw(view);
		// Copied so the position taken now survives any later draw that writes the view's array.
		float[] icon = view.deleteIconPos.clone();
		// once hidden (the view times it by the wall clock) the icon deletes nothing
		Thread.sleep(2100);
		tap(icon);
		assertEquals(1, fragment.document.layers.size());
		// Touching the layer shows the icon again; the draw after it refreshes deleteIconPos.
		tap(onScreen(layer));
		Screens.draw(view);
		tap(view.deleteIconPos.clone());
		assertTrue(fragment.document.layers.isEmpty());
		assertNull(fragment.textLayer);
	}

	private void tap(float[] at) {
		// Presses 8 pixels right of and below the given point, as a down then an up with no move.
		Screens.touch(view, MotionEvent.ACTION_DOWN, at[0] + 8, at[1] + 8);
		Screens.touch(view, MotionEvent.ACTION_UP, at[0] + 8, at[1] + 8);
	}

	private void twoFingers(int action, float[] center, double angle, float radius) {
		MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
		MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
		// The two fingers sit opposite each other around the centre: finger 0 on the minus side,
		// finger 1 on the plus side, both radius away along the angle.
		for (int i = 0; i < 2; i++) {
			ids[i].id = i;
			float sign = i == 0 ? -1 : 1;
			at[i].x = center[0] + sign * radius * (float) Math.cos(angle);
			at[i].y = center[1] + sign * radius * (float) Math.sin(angle);
			at[i].pressure = 1;
			at[i].size = 1;
		}
		// ACTION_DOWN carries only the first finger; every later event carries both.
		int count = action == MotionEvent.ACTION_DOWN ? 1 : 2;
		MotionEvent event = MotionEvent.obtain(0, 0, action, count, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	@Test
	public void typefaceColourDeleteButtonAndDone() {
		start();
		fragment.editText.setText("First");
		controller.get().findViewById(R.id.typeface_button).performClick();
		idle();
		// Item 2 of the typeface list must select Typeface.SERIF.
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(2);
		idle();
		assertSame(Typeface.SERIF, fragment.textLayer.overlay.getTypeface());
		controller.get().findViewById(R.id.fill_color_button).performClick();
		idle();
		((ColorPickerDialog) ShadowDialog.getLatestDialog()).listener.onColorPicked(Color.YELLOW);
		idle();
		assertEquals(Color.YELLOW, fragment.textLayer.overlay.getFillColor());

		controller.get().findViewById(R.id.done_button).performClick();
		// Done leaves the layer in the document and clears the current layer and the text box.
		assertNull(fragment.textLayer);
		assertEquals("", fragment.editText.getText().toString());
		fragment.editText.setText("Second");
		assertEquals(2, fragment.document.layers.size());
		// A new layer keeps the last fill colour chosen.
		assertEquals(Color.YELLOW, fragment.textLayer.overlay.getFillColor());

		// The delete button removes only the current layer, "Second", leaving "First".
		controller.get().findViewById(R.id.delete_button).performClick();
		assertEquals(1, fragment.document.layers.size());
		assertNull(fragment.textLayer);
	}
}
