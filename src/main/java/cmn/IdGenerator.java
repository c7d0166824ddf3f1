package cmn;

/** Hands out ids for views and menu items made in code, unique in the process. */
public final class IdGenerator {
	private static final IdGenerator instance = new IdGenerator();
	private int last = 0;

	public static IdGenerator getInstance() {
		return instance;
	}

	public synchronized int nextId() {
		return ++last;
	}
}
