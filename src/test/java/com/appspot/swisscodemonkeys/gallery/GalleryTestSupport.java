package com.appspot.swisscodemonkeys.gallery;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import com.appspot.swisscodemonkeys.gallery.proto.GalleryItem;
import com.appspot.swisscodemonkeys.gallery.proto.LogEvent;
import com.appspot.swisscodemonkeys.gallery.view.DefaultGalleryActivity;
import com.appspot.swisscodemonkeys.gallery.view.GalleryGridAdapter;
import com.appspot.swisscodemonkeys.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import galleryserver.GalleryServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import tracking.EventTracker;

/** The stand-in gallery server over a folder of photos that a test makes, and waits on the app. */
public abstract class GalleryTestSupport {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	protected GalleryServer server;

	@After
	public void stopServer() {
		if (server != null) {
			server.stop();
		}
	}

	/** Writes a solid JPEG photo named name into the folder's subfolder dir. */
	protected File photo(String dir, String name, int color) throws Exception {
		File file = new File(tmp.getRoot(), "photos/" + dir + "/" + name);
		file.getParentFile().mkdirs();
		Bitmap bitmap = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		try (OutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
		}
		return file;
	}

	/** Starts the server on a free port (or the given one) and points the app's preference at it. */
	protected GalleryServer serve(int port) throws Exception {
		server = new GalleryServer(new File(tmp.getRoot(), "photos"), port);
		point(server.base);
		return server;
	}

	protected static void point(String base) {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("gallery", base + "/api/gallery?action=").commit();
	}

	protected static DefaultGalleryActivity openGallery() {
		return Robolectric.buildActivity(DefaultGalleryActivity.class).setup().get();
	}

	protected static GalleryGridAdapter grid(DefaultGalleryActivity a) {
		return (GalleryGridAdapter) ((android.widget.GridView) a.findViewById(R.id.grid)).getAdapter();
	}

	protected static GalleryItem item(DefaultGalleryActivity a, int position) {
		return grid(a).getItemAt(position);
	}

	/** Runs the main looper until the condition holds, while real threads do network work. */
	protected static void await(BooleanSupplier condition) throws Exception {
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			Thread.sleep(10);
		}
		assertTrue("timed out", condition.getAsBoolean());
	}

	/** True when the colour is near the expected one (JPEG shifts it a little). */
	protected static boolean near(int color, int expected) {
		return Math.abs(((color >> 16) & 0xff) - ((expected >> 16) & 0xff)) < 12
				&& Math.abs(((color >> 8) & 0xff) - ((expected >> 8) & 0xff)) < 12
				&& Math.abs((color & 0xff) - (expected & 0xff)) < 12;
	}

	protected static void shot(View root, String name) throws Exception {
		Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		try (OutputStream out = new FileOutputStream("/tmp/" + name + ".png")) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/** The gallery LogEvents that the tracker stand-in kept. */
	protected static List<LogEvent> events() {
		List<LogEvent> events = new ArrayList<LogEvent>();
		for (String line : new ArrayList<String>(EventTracker.events)) {
			String[] parts = line.split(" ");
			if (parts[0].equals("GALLERY")) {
				byte[] bytes = new byte[parts[1].length() / 2];
				for (int i = 0; i < bytes.length; i++) {
					bytes[i] = (byte) Integer.parseInt(parts[1].substring(2 * i, 2 * i + 2), 16);
				}
				try {
					events.add(LogEvent.PARSER.parseFrom(bytes));
				} catch (java.io.IOException e) {
					throw new AssertionError(e);
				}
			}
		}
		return events;
	}

	protected static String text(Object field) {
		return ((com.google.protobuf.ByteString) field).toStringUtf8();
	}
}
