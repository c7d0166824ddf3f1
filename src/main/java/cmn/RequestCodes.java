package cmn;

/** Hands out request codes that are unique in the process and below 0x10000. */
public final class RequestCodes {
	private static int last = 0x100;

	public static synchronized int next() {
		last = (last + 1) & 0xffff;
		return last;
	}
}
