package cmn;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

/** Gives access to the activity and shows dialogs on it. */
public interface DialogShower {
	Activity getActivity();

	Context getContext();

	void showDialog(Dialog dialog);
}
