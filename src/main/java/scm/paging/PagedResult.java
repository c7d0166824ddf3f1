package scm.paging;

import java.util.List;

/** One page of a paged search: its items, and whether a further page follows. */
public class PagedResult<T> {
	public List<T> items;
	public boolean hasMore;
}
