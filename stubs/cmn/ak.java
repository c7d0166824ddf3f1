package cmn;

import android.content.Context;

/** Stand-in for the maker library's app start-up hook: does nothing. */
public final class ak {
	public static void a(Context context) {
	}
}
