/*
 * Checks the editor's Done button and the chooser it starts. Done must write a JPEG into the media
 * store, then start ShareActivity with a SEND intent for the stored row, adding the attribution
 * url when the licence calls for one. A small provider under the media store authority records
 * each inserted row and collects the bytes written for it, so tests can decode what was saved.
 * setUp registers one outside activity that takes images, which gives the chooser one entry beside
 * saving to the gallery. The done helper builds each test's chooser intent from a gallery photo
 * with the given licence.
 */
package com.appspot.swisscodemonkeys.waterfx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.ListView;

import chooser.ChooserPosition;
import chooser.ShareActivity;
import chooser.ShareChooserItem;

import com.appspot.swisscodemonkeys.gallery.proto.ItemMetaData;
import com.appspot.swisscodemonkeys.gallery.proto.ItemMetaDataBuilder;
import com.appspot.swisscodemonkeys.gallery.proto.LicenseType;
import com.zalnonex.image.ImageStore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import scm.res.ShareItems;

/** Done: the picture saved into the media store and shared through the chooser. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
	/**
	 * Put into the photo's metadata by metaData; sharing must append it to the text or leave it
	 * out.
	 */
	static final String URL = "http://photos.example/1";

	/**
	 * Robolectric's own media provider refuses the _data column that the app writes (as Android
	 * does for newer apps), so the test stands in the smallest one: it keeps each inserted row and
	 * the bytes written to it (through the resolver's stream for the row's uri: Robolectric cannot
	 * close a ParcelFileDescriptor on Java 17 without opening java.io).
	 */
	public static class MediaProvider extends ContentProvider {
		/**
		 * Kept parallel with bytes: index i of both lists belongs to the i-th insert.
		 */
		final List<ContentValues> rows = new ArrayList<ContentValues>();
		public final List<ByteArrayOutputStream> bytes = new ArrayList<ByteArrayOutputStream>();

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			rows.add(values);
			bytes.add(new ByteArrayOutputStream());
			// Ids count from 1, so the first insert returns id 1, the uri that the SEND intent is
			// expected to carry.
			Uri row = ContentUris.withAppendedId(uri, rows.size());
			// Binds the new row's uri to its buffer, so the app's openOutputStream on that uri
			// writes into bytes rather than a file.
			shadowOf(getContext().getContentResolver()).registerOutputStream(row, bytes.get(rows.size() - 1));
			return row;
		}

		/** MediaStore.scanFile, as a file uri leaves the app: no scan here, the file's uri stays. */
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		@Override
		public boolean onCreate() {
			// Returning true lets Robolectric finish creating the provider; the remaining
			// operations do nothing.
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public int delete(Uri uri, String s, String[] a) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues v, String s, String[] a) {
			return 0;
		}
	}

	MediaProvider media;

	@Before
	public void setUp() throws Exception {
		// Keeps the instance so tests can read rows and bytes after Done.
		media = Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
		// An app that takes pictures sent to it.
		ComponentName mail = new ComponentName("org.example.mail", "org.example.mail.Send");
		// The component must exist in the package manager before an intent filter can be attached
		// to it.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(mail);
		IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataType("image/*");
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(mail, filter);
	}

	static byte[] metaData(LicenseType license) {
		ItemMetaDataBuilder builder = ItemMetaData.newBuilder();
		// Sets bit 0 of the builder's bitField and assigns url to the field directly instead of
		// through a setter; only the licence goes through one.
		builder.bitField |= 0x1;
		builder.url = URL;
		return builder.setLicense(license).build().toByteArray();
	}

	/** Opens a photo from the gallery with that licence in the editor and presses Done. */
	static Intent done(LicenseType license) {
		// The bitmap extra opens the editor with an EditorTest.W by EditorTest.H photo, and
		// meta_data carries the licence and url.
		WaterReflectionActivity a = EditorTest.start(EditorTest.editIntent()
				.putExtra("bitmap", EditorTest.photo(EditorTest.W, EditorTest.H))
				.putExtra("meta_data", metaData(license))).get();
		a.findViewById(R.id.DoneButton).performClick();
		// The chooser must be the next start, with no other activity started between Done and it.
		Intent chooser = shadowOf(a).getNextStartedActivity();
		assertEquals(ShareActivity.class.getName(), chooser.getComponent().getClassName());
		return chooser;
	}

	@Test
	public void doneSavesTheJpegAndStartsTheChooser() throws Exception {
		Intent chooser = done(LicenseType.CC_ATTRIBUTION);
		// Exactly one insert: Done stores the picture once.
		assertEquals(1, media.rows.size());
		assertEquals("image/jpeg", media.rows.get(0).getAsString(MediaStore.Images.Media.MIME_TYPE));
		byte[] jpeg = media.bytes.get(0).toByteArray();
		// A JPEG begins with the bytes FF D8, the start-of-image marker, so the bytes written are
		// JPEG data and not some other format.
		assertEquals(0xff, jpeg[0] & 0xff);
		assertEquals(0xd8, jpeg[1] & 0xff);
		Bitmap saved = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
		Bitmap result = ImageStore.getInstance().getBitmap();
		// The saved file keeps the size of the editor's current result bitmap in ImageStore.
		assertEquals(result.getWidth(), saved.getWidth());
		assertEquals(result.getHeight(), saved.getHeight());

		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/jpeg", send.getType());
		// Row id 1 matches the single insert counted above, so the intent shares the stored row
		// and not a temporary file.
		assertEquals(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1),
				send.getParcelableExtra(Intent.EXTRA_STREAM));
		assertEquals(URL, chooser.getStringExtra("attribution_url"));
		ShareChooserItem item = (ShareChooserItem) chooser.getSerializableExtra("display_items");
		assertEquals(ShareItems.SAVE_TO_GALLERY, item.item);
		// The save-to-gallery entry is requested at the first position of the list.
		assertEquals(ChooserPosition.FIRST, item.position);
	}

	static ShareActivity chooser(Intent intent) {
		return Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
	}

	@Test
	public void chooserListsSaveFirstAndForwardsWithTheAttribution() {
		Intent intent = done(LicenseType.CC_ATTRIBUTION);
		ShareActivity share = chooser(intent);
		ListView list = share.getListView();
		// Two entries: saving to the gallery and the mail activity registered in setUp.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals(share.getString(R.string.save_to_gallery), list.getAdapter().getItem(0).toString());

		// Entry 1 is the mail activity; clicking it must forward the SEND intent with the text
		// added.
		shadowOf(list).performItemClick(1);
		Intent sent = shadowOf(share).getNextStartedActivity();
		assertEquals("org.example.mail.Send", sent.getComponent().getClassName());
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		assertTrue(sent.hasExtra(Intent.EXTRA_STREAM));
		String text = sent.getStringExtra(Intent.EXTRA_TEXT);
		// The failure message is the text itself, so a mismatch shows what was sent.
		assertTrue(text, text.startsWith("Checkout this cool image!") && text.endsWith(URL));
		assertTrue(share.isFinishing());

		// A new chooser from the same intent, since the first one is finishing.
		share = chooser(intent);
		shadowOf(share.getListView()).performItemClick(0);
		// Saving shows a toast and starts no activity, yet still finishes the chooser.
		assertEquals(share.getString(R.string.saved_to_gallery), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(share).getNextStartedActivity());
		assertTrue(share.isFinishing());
	}

	@Test
	public void publicDomainPhotoSharesNoAttribution() {
		Intent intent = done(LicenseType.PUBLIC_DOMAIN_MARK);
		// Passes when the extra is absent or present but null; only a non-null url fails.
		assertFalse(intent.hasExtra("attribution_url") && intent.getStringExtra("attribution_url") != null);
		ShareActivity share = chooser(intent);
		shadowOf(share.getListView()).performItemClick(1);
		String text = shadowOf(share).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT);
		// Without an attribution url, the sent text must not mention it.
		assertFalse(text, text.contains(URL));
	}
}
