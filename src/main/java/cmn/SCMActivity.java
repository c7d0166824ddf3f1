package cmn;

import android.app.Activity;
import android.app.Dialog;

import java.util.ArrayList;
import java.util.List;

import tracking.EventTracker;

/** Base activity: shows the dialogs handed to it and dismisses them when it is destroyed. */
public class SCMActivity extends Activity implements ActivityHost {
	public EventTracker tracker;
	private final List<Dialog> dialogs = new ArrayList<Dialog>();

	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	public void addDialog(Dialog dialog) {
		dialogs.add(dialog);
		if (!isFinishing()) {
			dialog.show();
		}
	}

	@Override
	protected void onDestroy() {
		for (Dialog dialog : dialogs) {
			DialogUtils.dismiss(dialog);
		}
		dialogs.clear();
		super.onDestroy();
	}
}
