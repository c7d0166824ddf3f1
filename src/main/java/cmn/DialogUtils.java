package cmn;

import android.app.Dialog;

public final class DialogUtils {
	/** Dismisses the dialog if it shows; a window that is already gone is ignored. */
	public static void dismiss(Dialog dialog) {
		try {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
		} catch (IllegalArgumentException e) {
			// the window was already detached
		}
	}
}
