package appbrain.internal;

import android.app.Activity;

/** Stand-in for the AppBrain SDK's exit-ad listener: only holds the activity it was made for. */
public final class ey {
	public final Activity activity;

	public ey(Activity activity) {
		this.activity = activity;
	}
}
