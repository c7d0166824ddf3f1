package vw;

import android.app.Activity;

/** Stand-in for the promo library's activity set-up hook: does nothing. */
public final class ActivitySetup {
	public static void apply(Activity activity) {
	}
}
