package scm.paging;

import java.util.ArrayList;
import java.util.List;

/** The pages loaded so far, and the state of the next one. */
public class PagedList<T> {
	final List<T> items = new ArrayList<T>();
	boolean hasMore = true;
	boolean loading;
	boolean failed;
	/** Counts clears, so that a page asked for before a clear is dropped. */
	int generation;
}
