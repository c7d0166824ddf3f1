package appbrain.internal;

import android.content.Context;

/** Stand-in for an AppBrain SDK start-up hook (ad service): does nothing. */
public final class eu {
	public static void a(Context context) {
	}
}
