package chooser;

/** Where a ShareChooserItem stands among the apps of the chooser. */
public enum ChooserPosition {
	FIRST
}
