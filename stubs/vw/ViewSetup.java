package vw;

import android.app.Activity;

/** Stand-in for the promo library's screen set-up hook: does nothing. */
public final class ViewSetup {
	public static void init(Activity activity) {
	}
}
