package cmn;

import android.app.Activity;
import android.app.Dialog;

/** An activity that shows dialogs for others and dismisses them when it is destroyed. */
public interface ActivityHost {
	Activity getActivity();

	void addDialog(Dialog dialog);
}
