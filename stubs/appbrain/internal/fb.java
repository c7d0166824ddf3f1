package appbrain.internal;

/** Stand-in for an AppBrain SDK start-up hook (ad service): does nothing. */
public final class fb {
	public static void a() {
	}
}
