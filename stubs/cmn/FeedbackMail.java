package cmn;

/** Stand-in for the maker library's feedback mail: keeps the extra line; init does nothing. */
public final class FeedbackMail {
	public static String extraLine;

	public static void setExtraLine(String line) {
		extraLine = line;
	}

	public static void init() {
	}
}
