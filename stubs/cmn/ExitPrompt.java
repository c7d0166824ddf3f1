package cmn;

import android.app.Activity;
import android.content.SharedPreferences;

/** Stand-in for the maker library's exit prompt (a promo dialog): it is never due here. */
public final class ExitPrompt {
	public static boolean shouldShow(SharedPreferences prefs) {
		return false;
	}

	/** Returns whether the prompt consumed the back press. */
	public static boolean show(Activity activity, SharedPreferences prefs) {
		return false;
	}
}
