package chooser;

import java.io.Serializable;

import scm.res.ShareItems;

/** An entry of the share chooser that is not an app, handed to ShareActivity as an extra. */
public final class ShareChooserItem implements Serializable {
	private static final long serialVersionUID = 1L;

	public final String id;
	public final ShareItems item;
	public final ChooserPosition position;

	public ShareChooserItem(String id, ShareItems item, ChooserPosition position) {
		this.id = id;
		this.item = item;
		this.position = position;
	}
}
