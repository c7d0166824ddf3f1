package scm.res;

import com.appspot.swisscodemonkeys.R;

/** Extra entries a share chooser can show beside the apps, each with its label. */
public enum ShareItems {
	SAVE_TO_GALLERY(R.string.save_to_gallery);

	public final int labelId;

	ShareItems(int labelId) {
		this.labelId = labelId;
	}
}
