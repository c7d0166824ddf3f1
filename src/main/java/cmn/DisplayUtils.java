package cmn;

import android.content.res.Resources;

public final class DisplayUtils {
	/** Converts density-independent pixels to pixels of this screen. */
	public static int dpToPx(float dp) {
		return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
	}
}
