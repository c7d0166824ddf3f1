/*
 * Opens a ColorPickerDialog from the colour and name kept in the fragment's arguments and acts as
 * its listener. A confirmed colour is sent out as a local broadcast, so a screen only has to
 * register for ACTION_COLOR_PICKED and never holds the fragment. Arguments are kept by the
 * fragment manager, so the values are still there when the dialog is rebuilt.
 */
package colorpicker;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;

/**
 * Shows a ColorPickerDialog and sends the picked colour as the local broadcast ACTION_COLOR_PICKED
 * with the int extra "Color" and the name it was opened with as "ColorName".
 */
public class ColorPickerDialogFragment extends DialogFragment implements ColorPickerListener {
	public static final String ACTION_COLOR_PICKED = ColorPickerDialogFragment.class.getName() + ".ACTION_COLOR_PICKED";

	public static void showDialog(FragmentActivity activity, int color, String colorName) {
		Bundle args = new Bundle();
		args.putInt("Color", color);
		args.putString("ColorName", colorName);
		ColorPickerDialogFragment fragment = new ColorPickerDialogFragment();
		fragment.setArguments(args);
		fragment.show(activity.getSupportFragmentManager(), ColorPickerDialogFragment.class.getName());
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		ColorPickerDialog dialog = new ColorPickerDialog(getActivity(), getArguments().getInt("Color"));
		// With the fragment as listener, OK in the dialog ends up in onColorPicked.
		dialog.listener = this;
		return dialog;
	}

	@Override
	public void onColorPicked(int color) {
		Intent intent = new Intent(ACTION_COLOR_PICKED);
		intent.putExtra("Color", color);
		// The name goes back unchanged, so a receiver can tell which of several colours was
		// edited.
		intent.putExtra("ColorName", getArguments().getString("ColorName"));
		LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
	}
}
