package com.zalnonex.ads;

import android.app.Activity;

import appbrain.internal.ey;

/** Stand-in for the ad SDK: prepares a plain request and never shows an ad. */
public final class AdManager {
	public static AdRequest prepare(Activity activity, AdPlacement placement) {
		return new AdRequest(placement);
	}

	/** Returns whether an ad consumed the back press; with no ads here, never. */
	public static boolean show(Activity activity, AdRequest request, ey listener) {
		return false;
	}
}
