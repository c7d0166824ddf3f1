/*
 * Holds a DialogShower and a non-cancelable progress dialog with the loading message, both built
 * on the shower's context. It shows error toasts: an out-of-memory message for OutOfMemoryError
 * and a general error message for any other throwable.
 */
package com.appspot.swisscodemonkeys.gallery.view;

import android.app.ProgressDialog;
import android.widget.Toast;

import cmn.DialogShower;

import com.appspot.swisscodemonkeys.R;

public class GalleryLoadingHelper {
	private static final String TAG = GalleryLoadingHelper.class.getSimpleName();
	public final DialogShower dialogShower;
	public final ProgressDialog progressDialog;

	public GalleryLoadingHelper(DialogShower dialogShower) {
		this.dialogShower = dialogShower;
		progressDialog = new ProgressDialog(dialogShower.getContext());
		progressDialog.setCancelable(false);
		progressDialog.setMessage(dialogShower.getContext().getString(R.string.loading));
	}
	
	public final void showError(Throwable t) {
		if (t instanceof OutOfMemoryError) {
			Toast.makeText(dialogShower.getContext(), R.string.out_of_memory, Toast.LENGTH_LONG).show();
		}
		else {
			Toast.makeText(dialogShower.getContext(), R.string.error, Toast.LENGTH_LONG).show();
		}	
	}
	
}
