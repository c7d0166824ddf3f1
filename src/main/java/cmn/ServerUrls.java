package cmn;

import android.content.SharedPreferences;

/** The base urls of a server, read from a preference that holds a comma-separated list. */
public final class ServerUrls {
	public final String[] urls;

	private ServerUrls(String[] urls) {
		this.urls = urls;
	}

	public static ServerUrls create(SharedPreferences prefs, String key, String defaultUrls) {
		return new ServerUrls(prefs.getString(key, defaultUrls).split(","));
	}
}
