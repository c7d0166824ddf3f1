/*
 * Drives TextOverlayFragment inside OverlayExampleActivity under Robolectric. Each test first
 * writes a single-colour PNG to a temp file and starts the host with that file as its data. The
 * tests then cover applying text into the picture, the smallest text size, shadow scaling in the
 * preview, and style and position surviving recreation. A local HTTP server stands in for a remote
 * font. The controller field is shared between the helpers, so start must run before fragment,
 * applyWithinBounds or pickColor.
 */
package com.zalnonex.image.textoverlay;

import static com.zalnonex.image.Screens.idle;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;

import colorpicker.ColorPickerDialog;

import com.appspot.swisscodemonkeys.R;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedOutputStream;
import com.sun.net.httpserver.HttpServer;
import com.zalnonex.image.ImageStore;
import com.zalnonex.image.Screens;
import com.zalnonex.image.example.OverlayExampleActivity;
import com.zalnonex.image.options.TextFormat;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The text overlay through the example host: text applied into the picture, its style, drag and saved state. */
@RunWith(RobolectricTestRunner.class)
public class TextOverlayFragmentTest {
	private ActivityController<OverlayExampleActivity> controller;

	private TextOverlayFragment start() throws Exception {
		return start(320, 240);
	}

	/** Starts the example host on a picture file made here. */
	private TextOverlayFragment start(int width, int height) throws Exception {
		File picture = File.createTempFile("picture", ".png");
		picture.deleteOnExit();
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		// The opaque single colour is what lets applyWithinBounds count any differing pixel as
		// drawn text.
		bitmap.eraseColor(0xff3080d0);
		try (OutputStream out = new FileOutputStream(picture)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), OverlayExampleActivity.class)
				.setData(Uri.fromFile(picture));
		// setup() takes the activity through create, start and resume. The controller is kept so
		// tests can find views and recreate the activity.
		controller = Robolectric.buildActivity(OverlayExampleActivity.class, intent).setup();
		return fragment();
	}

	private TextOverlayFragment fragment() {
		// Idling the main looper first lets pending fragment transactions finish before the
		// lookup.
		idle();
		return (TextOverlayFragment) controller.get().getSupportFragmentManager().findFragmentById(android.R.id.content);
	}

	@Test
	public void typedTextIsAppliedIntoTheImage() throws Exception {
		TextOverlayFragment fragment = start();
		fragment.textInput.setText("HELLO");
		// The model has picked a positive text size for the typed text before it is applied.
		assertTrue(fragment.textModel.getTextScale() > 0);
		Screens.save(Screens.draw(controller.get().getWindow().getDecorView()), "overlay");
		Bitmap after = applyWithinBounds(fragment);
		Screens.save(after, "overlay-applied");
		// The fragment's bitmap is the same object the image store now holds, showing the fragment
		// moved on to the result.
		assertSame(after, fragment.bitmap);
		assertEquals("", fragment.textInput.getText().toString());
	}

	@Test
	public void textTooLongForThePictureIsBoundedAtTheSmallestSize() throws Exception {
		TextOverlayFragment fragment = start();
		// thirty lines are too many for the picture; the first, wide one shows where the text ends
		fragment.textInput.setText("WWWWWWWWWWWW" + "\nx".repeat(30));
		// With thirty-one lines the text size cannot shrink further, and this floor equals the
		// model's line spacing value.
		assertEquals(fragment.textModel.getLineSpacing(), fragment.textModel.getTextScale(), 0);
		applyWithinBounds(fragment);
	}

	/** Applies the text and checks that it changed the picture within the text's bounds only. */
	private Bitmap applyWithinBounds(TextOverlayFragment fragment) {
		Bitmap before = ImageStore.getInstance().getBitmap();
		// The bounds are copied before the click, because applying may change or clear the
		// controller's rectangle.
		Rect text = new Rect(fragment.overlayController.bounds);
		controller.get().findViewById(R.id.apply_text_button).performClick();
		idle();
		Bitmap after = ImageStore.getInstance().getBitmap();
		int changed = 0;
		// Every second pixel on both axes is sampled, which is enough to find changes while
		// cutting the work to a quarter.
		for (int y = 0; y < after.getHeight(); y += 2) {
			for (int x = 0; x < after.getWidth(); x += 2) {
				if (before.getPixel(x, y) != after.getPixel(x, y)) {
					// Any changed pixel must lie inside the text rectangle, so drawing outside it
					// fails with its coordinates.
					assertTrue(x + "," + y + " outside " + text, text.contains(x, y));
					changed++;
				}
			}
		}
		// At least 51 changed samples ensures the text was actually drawn and not just a few stray
		// pixels.
		assertTrue(changed > 50);
		return after;
	}

	@Test
	public void shadowInAScaledDownPreviewIsScaledWithTheText() throws Exception {
		// A 1280 x 960 picture forces a preview scale below one half, so scaling errors in the
		// shadow would show.
		TextOverlayFragment fragment = start(1280, 960);
		// one red shadow layer: blur 0.02, offset (0, 0.5) of the text size
		ByteArrayOutputStream layer = new ByteArrayOutputStream();
		CodedOutputStream out = CodedOutputStream.newInstance(layer);
		out.writeFloat(1, 0.02f);
		// Fields 1 and 3 are the blur and the vertical offset, as in ShadowLayer's numbering.
		// Field 2, the horizontal offset, is left at zero so the shadow falls straight down.
		out.writeFloat(3, 0.5f);
		out.writeFixed32(4, 0xff0000);
		out.flush();
		// Field 7 of TextFormat carries the shadow layer. Merging into the style's parameters
		// leaves its other settings in place.
		fragment.textModel.style.parameters.mergeFrom(TextFormat.parseFrom(message(7, layer.toByteArray())));
		fragment.textInput.setText("HELLO");
		float scale = fragment.overlayController.scale;
		assertTrue(scale < 0.5f);
		Bitmap preview = fragment.textModel.getBitmap();
		// the lowest red row is the shadow's, the lowest black or white one the text's
		int textBottom = 0, shadowBottom = 0;
		for (int y = 0; y < preview.getHeight(); y++) {
			for (int x = 0; x < preview.getWidth(); x++) {
				int c = preview.getPixel(x, y);
				// Each row is classified by colour: strong red counts as shadow, and near-black or
				// near-white counts as text.
				if (Color.red(c) > 200 && Color.green(c) < 60 && Color.blue(c) < 60) {
					shadowBottom = y;
				} else if (Math.max(Color.red(c), Color.green(c)) < 40 || Math.min(Color.red(c), Color.green(c)) > 220) {
					textBottom = y;
				}
			}
		}
		// Expected gap is the offset times text size times preview scale. For example, text size
		// 100 at scale 0.25 gives 12.5 pixels, allowing 3 pixels of slack.
		assertEquals(0.5f * fragment.textModel.getTextScale() * scale, shadowBottom - textBottom, 3);
	}

	@Test
	public void typefaceColoursAndDragReachTheModelAndSurviveRecreation() throws Exception {
		TextOverlayFragment fragment = start();
		fragment.textInput.setText("Moved");
		controller.get().findViewById(R.id.typeface_button).performClick();
		idle();
		// Item 4 of the typeface list is expected to select monospace.
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(4);
		idle();
		assertSame(Typeface.MONOSPACE, fragment.textModel.getTypeface());
		pickColor(R.id.fill_color_button, Color.RED);
		pickColor(R.id.border_color_button, Color.GREEN);
		assertEquals(Color.RED, fragment.textModel.getFillColor());
		assertEquals(Color.GREEN, fragment.textModel.getStrokeColor());

		TextOverlayView view = controller.get().findViewById(R.id.text_overlay_view);
		float scale = fragment.overlayController.scale;
		// The model's position is in picture units. Multiplying by the overlay scale gives preview
		// coordinates, and the view's image matrix then maps those to the screen.
		float[] p = {fragment.textModel.position.x * scale, fragment.textModel.position.y * scale};
		view.getImageMatrix().mapPoints(p);
		float y = fragment.textModel.position.y;
		Screens.drag(view, p[0], p[1], 0, 20);
		// A 20-pixel screen drag must move the text by more than 10 picture units, since the
		// preview is scaled down.
		assertTrue(fragment.textModel.position.y > y + 10);
		float dropped = fragment.textModel.position.y;

		// Recreating destroys and rebuilds the activity through saved state, so each value below
		// must come back from it.
		controller.recreate();
		TextOverlayFragment restored = fragment();
		assertEquals("Moved", restored.textInput.getText().toString());
		assertSame(Typeface.MONOSPACE, restored.textModel.getTypeface());
		assertEquals(Color.RED, restored.textModel.getFillColor());
		assertEquals(Color.GREEN, restored.textModel.getStrokeColor());
		assertEquals(dropped, restored.textModel.position.y, 0.01f);
	}

	private void pickColor(int button, int color) {
		controller.get().findViewById(button).performClick();
		idle();
		((ColorPickerDialog) ShadowDialog.getLatestDialog()).listener.onColorPicked(color);
		idle();
	}

	@Test
	public void savedStateWithFontKeyLoadsTheServedFont() throws Exception {
		byte[] font = Files.readAllBytes(Paths.get("src/main/assets/fonts/GoodDog.otf"));
		AtomicInteger requests = new AtomicInteger();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/font", exchange -> {
			requests.incrementAndGet();
			exchange.sendResponseHeaders(200, font.length);
			exchange.getResponseBody().write(font);
			exchange.close();
		});
		server.start();
		try {
			String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/font";
			TextOverlayFragment fragment = start();
			fragment.textModel.style.parameters.mergeFrom(TextFormat.parseFrom(styleWithFont(url)));
			controller.recreate();
			TextOverlayFragment restored = fragment();
			// The font loads in the background, so this polls for up to 200 times 20 ms, about
			// four seconds, until the typeface changes from sans serif.
			for (int i = 0; i < 200 && restored.textModel.getTypeface() == Typeface.SANS_SERIF; i++) {
				Thread.sleep(20);
				idle();
			}
			Typeface loaded = restored.textModel.getTypeface();
			assertNotSame(Typeface.SANS_SERIF, loaded);
			assertNotSame(Typeface.DEFAULT, loaded);
			// Exactly one request shows that the font was fetched once and not again while
			// restoring.
			assertEquals(1, requests.get());
			// The downloaded font is expected to be cached in the temp folder under a name built
			// from the URL's hash. It is deleted afterwards so later runs start without the cache.
			File file = new File(System.getProperty("java.io.tmpdir"), "font-" + cmn.HashUtils.hash(url) + ".ttf");
			assertEquals(font.length, file.length());
			file.delete();
		} finally {
			// Stopping in finally frees the port even when an assertion above fails.
			server.stop(0);
		}
	}

	/** TextFormat bytes whose fontKey (field 6) is a FontKey with the url (field 1). */
	private static byte[] styleWithFont(String url) throws Exception {
		ByteArrayOutputStream key = new ByteArrayOutputStream();
		CodedOutputStream out = CodedOutputStream.newInstance(key);
		out.writeString(1, url);
		out.flush();
		return message(6, key.toByteArray());
	}

	/** A message holding the bytes as its field. */
	private static byte[] message(int field, byte[] bytes) throws Exception {
		ByteArrayOutputStream message = new ByteArrayOutputStream();
		CodedOutputStream out = CodedOutputStream.newInstance(message);
		// The bytes are written as a length-delimited field, which is how an embedded message is
		// encoded.
		out.writeBytes(field, ByteString.copyFrom(bytes));
		out.flush();
		return message.toByteArray();
	}
}
