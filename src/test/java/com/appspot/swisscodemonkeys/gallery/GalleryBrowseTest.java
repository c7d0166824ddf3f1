/*
 * Drives DefaultGalleryActivity under Robolectric against a local HTTP server and checks what the
 * user sees. The tests cover paging the grid to its end, switching categories from the drawer,
 * typed search and its saved suggestions, the error view and retry, and impression and click
 * logging. Further tests cover the category list, search preconditions, and a reply that is held
 * back while categories change. Most tests poll with await, because pages load on a worker thread
 * and are added on the main thread.
 */
package com.appspot.swisscodemonkeys.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.appspot.swisscodemonkeys.R;
import com.appspot.swisscodemonkeys.gallery.controller.SearchController;
import com.appspot.swisscodemonkeys.gallery.controller.SearchEntry;
import com.appspot.swisscodemonkeys.gallery.proto.EventType;
import com.appspot.swisscodemonkeys.gallery.proto.LogEvent;
import com.appspot.swisscodemonkeys.gallery.view.DefaultGalleryActivity;
import com.appspot.swisscodemonkeys.waterfx.RecentSearchSuggestionProvider;
import com.appspot.swisscodemonkeys.waterfx.WaterApplication;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import tracking.EventTracker;

/** Browsing the online gallery against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class GalleryBrowseTest extends GalleryTestSupport {
	/**
	 * Photos cycle through these three colours, so p00 gets COLORS[0] and p01 gets COLORS[1], and
	 * neighbouring thumbnails differ.
	 */
	private static final int[] COLORS = {0xffd03030, 0xff30a040, 0xff3050d0};

	/** Colour of the thumbnail shown in the grid's cell, or 0 while it shows none. */
	private static int thumbnail(DefaultGalleryActivity a, int position) {
		GridView grid = a.findViewById(R.id.grid);
		// getChildAt counts only visible children, so the first visible position is subtracted; a
		// cell that is off screen gives null and so 0.
		View cell = grid.getChildAt(position - grid.getFirstVisiblePosition());
		Drawable d = cell == null ? null : ((ImageView) cell.findViewById(R.id.thumbnail)).getDrawable();
		Bitmap b = d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap() : null;
		// The centre pixel is sampled; a bitmap 20 pixels wide or less counts as no thumbnail.
		return b != null && b.getWidth() > 20 ? b.getPixel(b.getWidth() / 2, b.getHeight() / 2) : 0;
	}

	private static List<String> ids(DefaultGalleryActivity a) {
		List<String> ids = new ArrayList<String>();
		// PagingAdapter.getItem is null from the trailing cell onwards, so this collects exactly
		// the loaded items.
		for (int i = 0; grid(a).getItem(i) != null; i++) {
			ids.add(item(a, i).getId());
		}
		return ids;
	}

	@Test
	public void firstCategoryShowsThumbnailsThenPagesToTheEnd() throws Exception {
		for (int i = 0; i < 15; i++) {
			photo("RECENTLY_POPULAR", String.format("p%02d.jpg", i), COLORS[i % 3]);
		}
		photo("Animals", "cat.jpg", 0xff808000);
		serve(0);
		DefaultGalleryActivity a = openGallery();
		ListView nav = a.findViewById(R.id.nav_list);
		// The drawer lists 15 entries, the same count listItems returns in a later test.
		assertEquals(15, nav.getAdapter().getCount());
		assertEquals("Recently popular", nav.getAdapter().getItem(0));
		assertEquals("Animals", nav.getAdapter().getItem(2));

		await(() -> grid(a).getItem(0) != null);
		assertEquals("RECENTLY_POPULAR/p00.jpg", item(a, 0).getId());
		await(() -> near(thumbnail(a, 0), COLORS[0]) && near(thumbnail(a, 1), COLORS[1]));
		shot(a.getWindow().getDecorView(), "gallery-grid");

		// With first 0, visible 12 and total 13, 0 + 12 + 6 >= 13 and items are not empty, so the
		// listener asks for the next page.
		grid(a).scrollListener.onScroll(a.findViewById(R.id.grid), 0, 12, 13);
		// getCount adds a trailing cell while hasMore is true, so a count of 15 with item 14
		// present means the last page has loaded and hasMore is false.
		await(() -> grid(a).getCount() == 15 && grid(a).getItem(14) != null);
		for (int i = 0; i < 15; i++) {
			assertEquals(String.format("RECENTLY_POPULAR/p%02d.jpg", i), item(a, i).getId());
		}
	}

	/** Draws the action bar's home icon and reads its corner: white closed, amber open. */
	private static int homeIcon(DefaultGalleryActivity a) {
		Drawable d = ((Toolbar) a.findViewById(android.support.v7.appcompat.R.id.action_bar)).getNavigationIcon();
		// The icon is drawn at its intrinsic size so a pixel can be read from it.
		Bitmap b = Bitmap.createBitmap(d.getIntrinsicWidth(), d.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
		d.setBounds(0, 0, b.getWidth(), b.getHeight());
		d.draw(new Canvas(b));
		return b.getPixel(1, 1);
	}

	/** Draws the screen once: the drawer slides one step per frame drawn. */
	private static boolean frame(DefaultGalleryActivity a) {
		View root = a.getWindow().getDecorView();
		// Returns true so it can lead an await condition joined with &&.
		root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
		return true;
	}

	@Test
	public void drawerCategoryReloadsGridAndHomeButtonTogglesDrawer() throws Exception {
		photo("RECENTLY_POPULAR", "a.jpg", COLORS[0]);
		photo("Animals", "cat.jpg", COLORS[1]);
		photo("Animals", "dog.jpg", COLORS[2]);
		serve(0);
		DefaultGalleryActivity a = openGallery();
		await(() -> grid(a).getItem(0) != null);
		ListView nav = a.findViewById(R.id.nav_list);
		// Position 2 is the "Animals" entry, as the first test shows.
		nav.performItemClick(null, 2, 2);
		await(() -> ids(a).size() == 2);
		assertEquals("[Animals/cat.jpg, Animals/dog.jpg]", ids(a).toString());
		// The picked entry's background colour must differ from the 0 of an entry that is not
		// picked.
		assertEquals(0x40000000, ((ColorDrawable) nav.getAdapter().getView(2, null, nav).getBackground()).getColor());
		assertEquals(0, ((ColorDrawable) nav.getAdapter().getView(0, null, nav).getBackground()).getColor());

		DrawerLayout drawer = a.findViewById(R.id.drawer_layout);
		assertEquals(0xffffffff, homeIcon(a));
		assertTrue(a.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
		// The drawer only moves as frames are drawn, so each poll draws one frame before checking.
		await(() -> frame(a) && drawer.isDrawerOpen(nav));
		assertEquals(0xffffc107, homeIcon(a));
		shot(a.getWindow().getDecorView(), "gallery-drawer");
		a.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
		await(() -> frame(a) && !drawer.isDrawerOpen(nav));
		assertEquals(0xffffffff, homeIcon(a));
	}

	@Test
	public void typedSearchShowsMatchesAndIsSuggestedLater() throws Exception {
		photo("RECENTLY_POPULAR", "sunset.jpg", COLORS[0]);
		photo("Animals", "sunny cat.jpg", COLORS[1]);
		photo("Animals", "dog.jpg", COLORS[2]);
		serve(0);
		// Registers the provider under the authority that the suggestion query below uses.
		Robolectric.setupContentProvider(RecentSearchSuggestionProvider.class, "scm.waterfx.SuggestionProvider");
		ActivityController<DefaultGalleryActivity> c = Robolectric.buildActivity(DefaultGalleryActivity.class).setup();
		DefaultGalleryActivity a = c.get();
		await(() -> grid(a).getItem(0) != null);
		Menu menu = new RoboMenu(a);
		a.onCreateOptionsMenu(menu);
		assertEquals("Search", menu.getItem(0).getTitle());
		assertTrue(a.onOptionsItemSelected(menu.getItem(0)));

		// Delivers a search intent to the running activity, as typing a query and submitting it
		// would.
		c.newIntent(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "sun"));
		await(() -> ids(a).size() == 2);
		assertEquals("[Animals/sunny cat.jpg, RECENTLY_POPULAR/sunset.jpg]", ids(a).toString());
		Uri suggest = Uri.parse("content://scm.waterfx.SuggestionProvider/" + SearchManager.SUGGEST_URI_PATH_QUERY);
		await(() -> {
			// Asks the provider for suggestions for "su"; the earlier search "sun" must be the
			// first row.
			try (Cursor s = a.getContentResolver().query(suggest, null, " ?", new String[] {"su"}, null)) {
				return s.moveToFirst() && "sun".equals(s.getString(s.getColumnIndex(SearchManager.SUGGEST_COLUMN_QUERY)));
			}
		});
	}

	@Test
	public void unreachableServerShowsErrorAndRetryLoads() throws Exception {
		photo("RECENTLY_POPULAR", "a.jpg", COLORS[0]);
		int port;
		// Binds a free loopback port and closes it, so the gallery points at a port where nothing
		// listens.
		try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			port = free.getLocalPort();
		}
		point("http://127.0.0.1:" + port);
		DefaultGalleryActivity a = openGallery();
		await(() -> ShadowToast.shownToastCount() == 2);
		assertEquals("Could not load photos", ShadowToast.getTextOfLatestToast());
		// No items and a failed load leave just the trailing cell.
		assertEquals(1, grid(a).getCount());
		// getView checks failed before hasMore, so the trailing cell is the error view with its
		// retry button.
		View error = grid(a).getView(0, null, a.findViewById(R.id.grid));
		assertNotNull(error.findViewById(R.id.retry));
		shot(a.getWindow().getDecorView(), "gallery-error");

		// Starts serving on the same port the gallery already points at, so the retry can now
		// succeed.
		serve(port);
		error.findViewById(R.id.retry).performClick();
		await(() -> grid(a).getItem(0) != null);
		assertEquals("RECENTLY_POPULAR/a.jpg", item(a, 0).getId());
	}

	/**
	 * Scans the tracked events for one matching type, item id and grid index.
	 */
	private static boolean logged(EventType type, String id, int index) {
		for (LogEvent e : events()) {
			if (e.eventType == type && id.equals(text(e.itemId)) && e.itemIndex == index) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void shownAndClickedItemsAreLoggedWithTheirIndex() throws Exception {
		photo("RECENTLY_POPULAR", "a.jpg", COLORS[0]);
		photo("RECENTLY_POPULAR", "b.jpg", COLORS[1]);
		serve(0);
		// Cleared so that events from earlier tests cannot satisfy the checks below.
		EventTracker.events.clear();
		DefaultGalleryActivity a = openGallery();
		await(() -> logged(EventType.IMPRESSION, "RECENTLY_POPULAR/b.jpg", 1));
		assertTrue(logged(EventType.IMPRESSION, "RECENTLY_POPULAR/a.jpg", 0));
		assertEquals("photos", text(events().get(0).sourceLabel));
		GridView grid = a.findViewById(R.id.grid);
		// A click on position 1 must be logged as a CLICK with index 1.
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		assertTrue(logged(EventType.CLICK, "RECENTLY_POPULAR/b.jpg", 1));
		// The click's download ends here, not in the next test.
		await(() -> shadowOf(a).peekNextStartedActivityForResult() != null);
	}

	@Test
	public void listItemsPutsRecentCategoriesFirstThenAllOrThePreferred() {
		WaterApplication app = (WaterApplication) RuntimeEnvironment.getApplication();
		List<SearchEntry> all = app.listItems();
		assertEquals(15, all.size());
		assertEquals("RECENTLY_POPULAR", all.get(0).query);
		assertEquals("ALLTIME_POPULAR", all.get(1).query);
		assertEquals("Abstract", all.get(14).query);
		// "Cars;Foo" gives 4 entries: the two recent lists, then Cars with its string resource as
		// kind, then Foo with kind 0 and its label as written.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("categories", "Cars;Foo").commit();
		List<SearchEntry> some = app.listItems();
		assertEquals(4, some.size());
		assertEquals(R.string.category_cars, some.get(2).kind);
		assertEquals("Foo", some.get(3).label);
		assertEquals(0, some.get(3).kind);
	}

	@Test
	public void searchNeedsACategoryOrATypedText() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		try {
			// Passing null for both category and query must throw IllegalStateException.
			new SearchController(activity, null, null).search();
			fail();
		} catch (IllegalStateException e) {
			assertEquals("Both, category and query are null", e.getMessage());
		}
	}

	@Test
	public void categoriesPickedWhileAPageLoadsStartAtTheirFirstPage() throws Exception {
		photo("RECENTLY_POPULAR", "a.jpg", COLORS[0]);
		photo("Animals", "cat.jpg", COLORS[1]);
		photo("Animals", "dog.jpg", COLORS[2]);
		serve(0);
		// The searches pass through a proxy that holds the first one until the categories are picked.
		CountDownLatch asked = new CountDownLatch(1);
		CountDownLatch answer = new CountDownLatch(1);
		HttpServer proxy = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		// Each request first signals asked, then blocks until answer opens, then is forwarded to
		// the real server and its reply relayed.
		proxy.createContext("/", x -> {
			asked.countDown();
			try {
				answer.await();
			} catch (InterruptedException e) {
				throw new IOException(e);
			}
			HttpURLConnection c = (HttpURLConnection) new URL(server.base + x.getRequestURI()).openConnection();
			c.setDoOutput(true);
			c.getOutputStream().write(x.getRequestBody().readAllBytes());
			byte[] reply = c.getInputStream().readAllBytes();
			// Replies with status 200 and the server's bytes, ignoring the server's own status.
			x.sendResponseHeaders(200, reply.length);
			x.getResponseBody().write(reply);
			x.close();
		});
		proxy.start();
		point("http://127.0.0.1:" + proxy.getAddress().getPort());
		try {
			DefaultGalleryActivity a = openGallery();
			// After this, the first page request is in flight and held.
			assertTrue(asked.await(10, TimeUnit.SECONDS));
			ListView nav = a.findViewById(R.id.nav_list);
			// Both categories are picked while that first reply is still held.
			nav.performItemClick(null, 1, 1);
			nav.performItemClick(null, 2, 2);
			answer.countDown();
			// The held reply belongs to an earlier selection and must not reach the grid; only the
			// Animals items may show, with cat at index 0 as PagingAdapter's generation check
			// requires.
			await(() -> ids(a).size() == 2 && logged(EventType.IMPRESSION, "Animals/cat.jpg", 0));
			assertEquals("[Animals/cat.jpg, Animals/dog.jpg]", ids(a).toString());
		} finally {
			// Opened again here so a failed assertion cannot leave the proxy handler blocked when
			// the proxy stops.
			answer.countDown();
			proxy.stop(0);
		}
	}
}
