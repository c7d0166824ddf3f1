package cmn;

import android.util.Log;

/** Soft assertions: a failed check is logged, never thrown. */
public final class Checks {
	public static boolean check(boolean condition, String message) {
		if (!condition) {
			Log.w("Checks", message);
		}
		return condition;
	}
}
