package com.appbrain;

import android.app.Activity;
import android.content.Context;

/** Stand-in for the AppBrain SDK entry points (ad service): both calls do nothing. */
public final class g {
	public static void a(Activity activity) {
	}

	public static void b(Context context) {
	}
}
