/*
 * Drives the start screen's four photo sources under Robolectric and checks where each one leads.
 * Camera and device pick must start the editor through the app's own SELECT_PHOTO action, and must
 * record or clear the last image that the start screen offers again. The helpers write real JPEG
 * files to answer requests, check and consume the editor intent, and wait for the thumbnail's
 * background load. Each test clicks a button, reads the started request with its request code,
 * then answers it with receiveResult, so the order click, request, result matters.
 */
package com.appspot.swisscodemonkeys.waterfx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import com.appspot.swisscodemonkeys.facebook.FacebookPickImageActivity;
import com.appspot.swisscodemonkeys.image.ImageHelper;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import tracking.EventTracker;

/** Camera, device pick, last image and Facebook, each from the start screen. */
@RunWith(RobolectricTestRunner.class)
public class PhotoSourcesTest {
	/**
	 * Gives each test its own folder, removed afterwards, so picked and stored images never leak
	 * between tests.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Writes a real, decodable JPEG of w by h pixels filled with one colour, so code that reads or
	 * samples the file gets the expected size.
	 */
	private static File writeJpeg(File file, int w, int h) throws Exception {
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		b.eraseColor(0xff3366cc);
		try (FileOutputStream out = new FileOutputStream(file)) {
			b.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return file;
	}

	/**
	 * Consumes the next started activity, so calling it twice expects two starts. It checks that
	 * the intent is implicit, limited to this package, and resolved by the manifest to the editor.
	 */
	private static Intent editorIntent(Activity a) {
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals("com.appspot.swisscodemonkeys.SELECT_PHOTO", i.getAction());
		assertEquals(a.getPackageName(), i.getPackage());
		// the manifest joins the implicit action to the editor
		assertEquals(WaterReflectionActivity.class.getName(),
				a.getPackageManager().resolveActivity(i, 0).activityInfo.name);
		return i;
	}

	/** Waits for the thumbnail's background load to reach the screen. */
	private static void settle(PickImage a) throws Exception {
		// Polls up to 100 times at 20 ms, about two seconds, and stops early once the box is
		// visible. If it never shows, it returns quietly and the caller's assertion fails instead.
		for (int i = 0; i < 100 && a.lastImageBox.getVisibility() != View.VISIBLE; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void cameraPhotoFileOpensInEditor() throws Exception {
		// Registers the media provider from ShareTest under the media store authority so resolver
		// calls the camera path makes reach it.
		Robolectric.setupContentProvider(ShareTest.MediaProvider.class, MediaStore.AUTHORITY);
		PickImage a = Robolectric.buildActivity(PickImage.class).setup().get();
		a.findViewById(R.id.camera).performClick();
		IntentForResult request = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.intent.getAction());
		assertEquals(ImageHelper.cameraRequestCode, request.requestCode);
		Uri out = request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		assertEquals(Uri.fromFile(ImageHelper.getTempPhotoFile(a)), out);
		// No toast has appeared yet, so nothing has failed before the camera answers.
		assertNull(ShadowToast.getTextOfLatestToast());
		// Plays the camera: it writes the photo to the file named in EXTRA_OUTPUT before reporting
		// success.
		writeJpeg(new File(out.getPath()), 40, 30);
		// The result carries an empty intent, so the editor can only have learned the photo from
		// the file.
		shadowOf(a).receiveResult(request.intent, Activity.RESULT_OK, new Intent());
		assertEquals(out, editorIntent(a).getParcelableExtra("uri"));
		assertEquals(out.toString(), a.controller.getLastImage().getUri());
	}

	@Test
	public void cameraDataBitmapOpensInEditorAndHidesLastImage() throws Exception {
		ActivityController<PickImage> c = Robolectric.buildActivity(PickImage.class).setup();
		PickImage a = c.get();
		// Seeds a last image so the test can show that a camera result without a file clears it.
		a.controller.storeLastImage(Uri.fromFile(writeJpeg(tmp.newFile("old.jpg"), 8, 8)), null);
		Bitmap small = Bitmap.createBitmap(16, 12, Bitmap.Config.ARGB_8888);
		a.findViewById(R.id.camera).performClick();
		IntentForResult request = shadowOf(a).getNextStartedActivityForResult();
		// The platform creates the EXTRA_OUTPUT file empty as the intent leaves the app (targetSdk
		// below 30); a camera that hands back only the "data" bitmap leaves no file of its own.
		assertTrue(ImageHelper.getTempPhotoFile(a).delete());
		shadowOf(a).receiveResult(request.intent, Activity.RESULT_OK,
				new Intent().putExtra("data", small));
		Bitmap sent = editorIntent(a).getParcelableExtra("bitmap");
		assertEquals(16, sent.getWidth());
		assertNull(a.controller.getLastImage());
		// back on the start screen, with no last image the box is hidden
		a.lastImageBox.setVisibility(View.VISIBLE);
		c.pause().resume();
		assertEquals(View.GONE, a.lastImageBox.getVisibility());
		assertNull(((BitmapDrawable) a.lastImage.getDrawable()).getBitmap());
	}

	@Test
	public void devicePickOpensInEditorAndIsOfferedAgainAfterRestart() throws Exception {
		ActivityController<PickImage> c = Robolectric.buildActivity(PickImage.class).setup();
		PickImage a = c.get();
		// At 300 by 200, the thumbnail test below can show sampling.
		Uri picked = Uri.fromFile(writeJpeg(tmp.newFile("picked.jpg"), 300, 200));
		a.findViewById(R.id.pickImage).performClick();
		IntentForResult request = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(ImageHelper.pickRequestCode, request.requestCode);
		assertEquals(Intent.ACTION_CHOOSER, request.intent.getAction());
		Intent target = request.intent.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("image/*", target.getType());
		shadowOf(a).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(picked));
		assertEquals(picked, editorIntent(a).getParcelableExtra("uri"));
		// Destroys the first instance, so the second can only learn the pick from stored state.
		c.pause().stop().destroy();

		PickImage b = Robolectric.buildActivity(PickImage.class).setup().get();
		settle(b);
		assertEquals(View.VISIBLE, b.lastImageBox.getVisibility());
		Bitmap thumb = ((BitmapDrawable) b.lastImage.getDrawable()).getBitmap();
		// 150 is 300 halved once; halving again would give 75, below 128.
		assertEquals(150, thumb.getWidth()); // sampled down toward 128
		b.lastImage.performClick();
		assertEquals(picked, editorIntent(b).getParcelableExtra("uri"));
	}

	@Test
	public void facebookButtonStartsStandInAndTracks() {
		PickImage a = Robolectric.buildActivity(PickImage.class).setup().get();
		// Cleared before the click, so any "track facebook" event found must come from this click.
		EventTracker.events.clear();
		a.findViewById(R.id.button_facebook).performClick();
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(FacebookPickImageActivity.class.getName(), i.getComponent().getClassName());
		assertTrue(EventTracker.events.contains("track facebook"));
	}
}
