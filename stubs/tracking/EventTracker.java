package tracking;

import android.content.Context;
import android.util.Log;

import com.zalnonex.events.model.EventSource;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the analytics tracker: nothing is sent anywhere. Each event is logged and kept in
 * {@link #events} so that a run can show what the app tracked.
 */
public class EventTracker {
	public static final List<String> events = new ArrayList<String>();

	public EventTracker(Context context) {
	}

	public static synchronized void track(String event) {
		record("track " + event);
	}

	public void logEvent(EventSource source, byte[] event) {
		logEvent(source, event, 0);
	}

	public void logEvent(EventSource source, byte[] event, int flags) {
		StringBuilder hex = new StringBuilder();
		for (byte b : event) {
			hex.append(String.format("%02x", b));
		}
		record(source + " " + hex + " " + flags);
	}

	private static synchronized void record(String line) {
		Log.i("EventTracker", line);
		synchronized (events) {
			events.add(line);
		}
	}
}
