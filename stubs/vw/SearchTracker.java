package vw;

/** Stand-in for the promo library's search tracker: searches are not tracked here. */
public final class SearchTracker {
	private static final SearchTracker instance = new SearchTracker();

	public static SearchTracker getInstance() {
		return instance;
	}

	public void trackSearch(String query) {
	}
}
