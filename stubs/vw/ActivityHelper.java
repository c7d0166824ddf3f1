package vw;

import android.app.Activity;

/** Stand-in for the promo library's activity set-up: nothing to set up here. */
public final class ActivityHelper {
	public static void setUp(Activity activity) {
	}
}
