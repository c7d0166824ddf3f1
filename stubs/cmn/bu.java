package cmn;

/** Stand-in for the maker library's remote config: keeps the config string it is given. */
public final class bu {
	public static String config;

	public static void a(String config) {
		bu.config = config;
	}
}
