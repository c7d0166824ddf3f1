package vw;

/** Stand-in for the promo library's page-view tracker: page views are not tracked here. */
public final class PageTracker {
	public static void trackPageView(String page) {
	}
}
