package scm.paging;

import android.app.Activity;

/** Told on the main thread when a page failed to load. */
public interface ErrorListener {
	void onError(Activity activity);
}
