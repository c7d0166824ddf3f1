/*
 * Drives the online gallery from end to end under Robolectric against a local gallery server that
 * serves one red JPEG with a title, source and licence beside it. Each test opens the gallery
 * activity and waits for its grid to hold an item. Most tests then tap the photo and use preview
 * to check the progress dialog, the downloaded file and the preview activity that the gallery
 * starts for result. Results are handed between the activities by hand with receiveResult, so each
 * test picks the result code and intent that travel back. The tests cover choosing the photo
 * through PickImage up to the editor intent, cancelling, reporting with its logged FLAG event, a
 * failed download and the attribution parser.
 */
package com.appspot.swisscodemonkeys.gallery;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.appspot.swisscodemonkeys.R;
import com.appspot.swisscodemonkeys.gallery.data.MetaDataParser;
import com.appspot.swisscodemonkeys.gallery.proto.EventType;
import com.appspot.swisscodemonkeys.gallery.proto.FlagType;
import com.appspot.swisscodemonkeys.gallery.proto.GalleryItem;
import com.appspot.swisscodemonkeys.gallery.proto.GalleryItemBuilder;
import com.appspot.swisscodemonkeys.gallery.proto.ItemMetaData;
import com.appspot.swisscodemonkeys.gallery.proto.LicenseType;
import com.appspot.swisscodemonkeys.gallery.proto.LogEvent;
import com.appspot.swisscodemonkeys.gallery.view.DefaultFlagActivity;
import com.appspot.swisscodemonkeys.gallery.view.DefaultGalleryActivity;
import com.appspot.swisscodemonkeys.gallery.view.FlagDialog;
import com.appspot.swisscodemonkeys.waterfx.PickImage;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import tracking.EventTracker;

/** A gallery photo downloaded, previewed, used, cancelled or reported. */
@RunWith(RobolectricTestRunner.class)
public class GalleryPhotoTest extends GalleryTestSupport {
	/**
	 * Fill colour of the test photo; JPEG shifts it slightly, so pixels are compared to it with
	 * near rather than equality.
	 */
	private static final int RED = 0xffd03030;
	private File photo;
	private DefaultGalleryActivity gallery;
	/**
	 * Set by preview to the intent the gallery started for result; tests reuse it as the request
	 * when they route the preview's result back.
	 */
	private IntentForResult request;

	@Before
	public void setUp() throws Exception {
		// The file lands in photos/RECENTLY_POPULAR/red.jpg under the served folder, which is why
		// the grid item and the flag event later carry the id "RECENTLY_POPULAR/red.jpg".
		photo = photo("RECENTLY_POPULAR", "red.jpg", RED);
		// The properties file shares the photo's base name; the test expects its title and source
		// in the "Red sea - Flickr" link, and its licence to come back as CC_ATTRIBUTION in the
		// editor's meta data.
		Files.write(new File(photo.getParentFile(), "red.properties").toPath(),
				"title=Red sea\nsource=Flickr\nlicense=CC_ATTRIBUTION\n".getBytes());
		// Port 0 asks for a free port; serve also writes the server's base URL into the app's
		// "gallery" preference, so it has to run before any gallery activity is built.
		serve(0);
	}

	/**
	 * The address the server gives the photo; the link span and the editor's meta data must both
	 * carry exactly this string.
	 */
	private String url() {
		return server.base + "/photo/RECENTLY_POPULAR/red.jpg";
	}

	private void open(Intent intent) throws Exception {
		// setup takes the activity through create, start and resume; a null intent starts a plain
		// gallery, while PickImage's intent starts it as a picker.
		gallery = Robolectric.buildActivity(DefaultGalleryActivity.class, intent).setup().get();
		// The listing arrives on real threads, so await keeps idling the main looper until the
		// adapter has an item at position 0.
		await(() -> grid(gallery).getItem(0) != null);
	}

	private void clickFirst() {
		GridView grid = gallery.findViewById(R.id.grid);
		// Runs the grid's item click listener as a tap on the first cell would; this needs open to
		// have laid out at least one child.
		grid.performItemClick(grid.getChildAt(0), 0, 0);
	}

	/** Clicks the photo, waits for its download and opens the preview the gallery asks for. */
	private DefaultFlagActivity preview(Intent intent) throws Exception {
		open(intent);
		clickFirst();
		// The latest dialog right after the click must be a ProgressDialog that is already
		// showing, and it must be gone once the preview is requested.
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress instanceof ProgressDialog && progress.isShowing());
		await(() -> shadowOf(gallery).peekNextStartedActivityForResult() != null);
		assertFalse(progress.isShowing());
		// getNext also removes the intent from the shadow's queue, so the failed-download test can
		// use an empty queue to show that no preview was asked for.
		request = shadowOf(gallery).getNextStartedActivityForResult();
		DefaultFlagActivity f = Robolectric.buildActivity(DefaultFlagActivity.class, request.intent).setup().get();
		ImageView image = f.findViewById(R.id.image);
		// The image view is filled only after setup returns, so the test waits until it holds a
		// BitmapDrawable before it reads pixels from it.
		await(() -> image.getDrawable() instanceof BitmapDrawable);
		return f;
	}

	@Test
	public void clickDownloadsThePhotoAndPreviewsItWithAttribution() throws Exception {
		DefaultFlagActivity f = preview(null);
		assertEquals(DefaultFlagActivity.class.getName(), request.intent.getComponent().getClassName());
		assertEquals("file", request.intent.getData().getScheme());
		// The file URI handed to the preview must point to a byte-for-byte copy of the served
		// photo.
		assertArrayEquals(Files.readAllBytes(photo.toPath()), Files.readAllBytes(new File(request.intent.getData().getPath()).toPath()));
		Bitmap shown = ((BitmapDrawable) ((ImageView) f.findViewById(R.id.image)).getDrawable()).getBitmap();
		// (60, 45) is the centre of the 120x90 photo; near allows up to 11 per channel of JPEG
		// error.
		assertTrue(near(shown.getPixel(60, 45), RED));
		TextView link = f.findViewById(R.id.link_text);
		assertEquals("Red sea - Flickr", link.getText().toString());
		// The link text is a Spanned; spans[0] expects the attribution link to be its first
		// URLSpan.
		URLSpan[] spans = ((Spanned) link.getText()).getSpans(0, link.length(), URLSpan.class);
		assertEquals(url(), spans[0].getURL());
		// Saves a PNG of the preview to /tmp for a person to look at; it asserts nothing.
		shot(f.getWindow().getDecorView(), "gallery-preview");
	}

	@Test
	public void selectReturnsThePhotoThroughTheGalleryToTheEditor() throws Exception {
		PickImage pick = Robolectric.buildActivity(PickImage.class).setup().get();
		// PickImage's online gallery button starts the gallery for result, and that intent is
		// passed into preview so the gallery runs in picker mode.
		pick.findViewById(R.id.button_online_gallery).performClick();
		IntentForResult toGallery = shadowOf(pick).getNextStartedActivityForResult();
		DefaultFlagActivity f = preview(toGallery.intent);
		f.findViewById(R.id.select_button).performClick();
		assertTrue(f.isFinishing());
		// Delivering the preview's result to the gallery must make the gallery finish with its own
		// result intent.
		shadowOf(gallery).receiveResult(request.intent, shadowOf(f).getResultCode(), shadowOf(f).getResultIntent());
		assertTrue(gallery.isFinishing());
		Intent result = shadowOf(gallery).getResultIntent();
		assertEquals("result", result.getData().getLastPathSegment());
		assertArrayEquals(Files.readAllBytes(photo.toPath()), Files.readAllBytes(new File(result.getData().getPath()).toPath()));

		// Passing the gallery's result on to PickImage must start the editor with the SELECT_PHOTO
		// action, the same URI under "uri" and the item's meta data bytes.
		shadowOf(pick).receiveResult(toGallery.intent, shadowOf(gallery).getResultCode(), result);
		Intent editor = shadowOf(pick).getNextStartedActivity();
		assertEquals("com.appspot.swisscodemonkeys.SELECT_PHOTO", editor.getAction());
		assertEquals(result.getData(), editor.getParcelableExtra("uri"));
		ItemMetaData meta = ItemMetaData.parseFrom(editor.getByteArrayExtra("meta_data"));
		assertEquals(url(), meta.getUrl());
		assertEquals(LicenseType.CC_ATTRIBUTION, meta.license);
		// getMetaData reads the same meta_data extra and returns only its URL string.
		assertEquals(url(), MetaDataParser.getMetaData(editor));
	}

	@Test
	public void cancelReturnsToTheGrid() throws Exception {
		DefaultFlagActivity f = preview(null);
		f.findViewById(R.id.cancel_button).performClick();
		assertTrue(f.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(f).getResultCode());
		// The gallery gets RESULT_CANCELED back, must stay open and keeps the same first item in
		// its grid.
		shadowOf(gallery).receiveResult(request.intent, Activity.RESULT_CANCELED, shadowOf(f).getResultIntent());
		assertFalse(gallery.isFinishing());
		assertEquals("RECENTLY_POPULAR/red.jpg", item(gallery, 0).getId());
	}

	@Test
	public void reportNeedsAChoiceSendsAFlagEventAndCancelCloses() throws Exception {
		DefaultFlagActivity f = preview(null);
		f.findViewById(R.id.info_button).performClick();
		FlagDialog dialog = (FlagDialog) ShadowDialog.getLatestDialog();
		RadioGroup options = dialog.findViewById(R.id.flag_options);
		// The report dialog offers six reasons in its radio group.
		assertEquals(6, options.getChildCount());
		// Waits for layout, because shot creates a bitmap the size of the decor view and
		// Bitmap.createBitmap rejects a width of 0.
		await(() -> dialog.getWindow().getDecorView().getWidth() > 0);
		shot(dialog.getWindow().getDecorView(), "gallery-flag-dialog");
		TextView title = dialog.findViewById(android.R.id.title);
		assertTrue(title.isShown() && title.getText().toString().equals("Report this photo"));
		// Submitting with no reason chosen only shows a toast and leaves the dialog open.
		dialog.findViewById(R.id.flag_submit).performClick();
		assertEquals("Please choose a reason", ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());

		// The third option (index 2) must map to FLAG_HATEFUL in the logged event.
		options.getChildAt(2).performClick();
		// Clearing the tracker's events first means only what the submit logs is counted below.
		EventTracker.events.clear();
		dialog.findViewById(R.id.flag_submit).performClick();
		assertFalse(dialog.isShowing());
		assertEquals("Thank you, your report was sent", ShadowToast.getTextOfLatestToast());
		assertEquals(1, events().size());
		LogEvent event = events().get(0);
		assertEquals(EventType.FLAG, event.eventType);
		// itemId is held as a protobuf ByteString, and text decodes it as UTF-8.
		assertEquals("RECENTLY_POPULAR/red.jpg", text(event.itemId));
		assertEquals(FlagType.FLAG_HATEFUL, event.flagType);

		// A second report dialog closed with its cancel button must leave the preview running.
		f.findViewById(R.id.info_button).performClick();
		Dialog again = ShadowDialog.getLatestDialog();
		again.findViewById(R.id.flag_cancel).performClick();
		assertFalse(again.isShowing());
		assertFalse(f.isFinishing());
	}

	@Test
	public void failedDownloadShowsTheErrorAndStaysInTheGrid() throws Exception {
		open(null);
		// The grid has already loaded, so deleting the file now only makes the download that the
		// click starts fail.
		assertTrue(photo.delete());
		clickFirst();
		// The failure must show an "Error" toast and close the progress dialog, with no preview
		// request and no finish.
		await(() -> "Error".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertNull(shadowOf(gallery).getNextStartedActivityForResult());
		assertFalse(gallery.isFinishing());
	}

	/** The attribution of a gallery result whose item has a url and no licence. */
	private static String attribution() {
		GalleryItemBuilder item = GalleryItem.newBuilder();
		item.url = "http://127.0.0.1/photo/a.jpg";
		item.bitField = 0x2;
		// Wraps the serialized item in an intent the way a gallery result carries it; getItemBytes
		// turns it into the bytes that go under meta_data, and getMetaData reads the URL back.
		Intent result = new Intent().putExtra("extra_gallery_item", item.build().toByteArray());
		return MetaDataParser.getMetaData(new Intent().putExtra("meta_data", MetaDataParser.getItemBytes(result)));
	}

	@Test
	public void attributionUrlIsKeptWithoutALicenceAndNeedsTheExtra() {
		assertEquals("http://127.0.0.1/photo/a.jpg", attribution());
		// With no meta_data extra, getMetaData returns null.
		assertNull(MetaDataParser.getMetaData(new Intent()));
	}
}
