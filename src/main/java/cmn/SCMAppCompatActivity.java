/*
 * Lets controllers reach this activity both as an Activity and as a Context, and shows dialogs on
 * it only while it is not finishing.
 */
package cmn;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.v7.app.AppCompatActivity;

/** Base AppCompat activity that shows dialogs for its controllers. */
public class SCMAppCompatActivity extends AppCompatActivity implements DialogShower {
	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	public Context getContext() {
		return this;
	}

	@Override
	public void showDialog(Dialog dialog) {
		// A dialog handed in while the activity finishes is silently never shown.
		if (!isFinishing()) {
			dialog.show();
		}
	}
}
