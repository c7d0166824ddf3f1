package scm.paging;

import android.app.Activity;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import scm.RequestException;

/**
 * An adapter over a paged search. The next page is loaded when the grid scrolls near its end; a
 * trailing cell shows the loading row, the error view after a failure, or the empty view.
 * Pages load on a worker thread with a Looper, so a load may show a toast; results are added on
 * the main thread.
 */
public abstract class PagingAdapter extends BaseAdapter {
	private static Handler worker;

	protected int rowLayout;
	protected ErrorListener errorListener;
	public final AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int state) {
			if (state == SCROLL_STATE_FLING) {
				pause();
			} else {
				resume();
			}
		}

		@Override
		public void onScroll(AbsListView view, int first, int visible, int total) {
			// The first page comes from refresh; scrolling asks only for the ones after it.
			if (!list.items.isEmpty() && first + visible + 6 >= total) {
				loadMore();
			}
		}
	};

	private final Activity activity;
	private final PagedList<Object> list;
	private final Handler main = new Handler(Looper.getMainLooper());

	@SuppressWarnings("unchecked")
	public PagingAdapter(Activity activity, PagedList<?> list) {
		this.activity = activity;
		this.list = (PagedList<Object>) list;
	}

	protected abstract View createItemView(Activity activity);

	protected abstract PagedResult<?> loadPage() throws RequestException;

	protected abstract void bindView(View view, Object item, int position);

	protected abstract View createEmptyView(Activity activity);

	protected abstract View createErrorView(Activity activity);

	protected void pause() {
	}

	protected void resume() {
		notifyDataSetChanged();
	}

	/** Drops every page; the next refresh starts again with the first. */
	public void clear() {
		list.items.clear();
		list.hasMore = true;
		list.loading = false;
		list.failed = false;
		list.generation++;
		notifyDataSetChanged();
	}

	/** Forgets a failure and loads the next page unless one is loading or none is left. */
	public void refresh() {
		list.failed = false;
		notifyDataSetChanged();
		loadMore();
	}

	private void loadMore() {
		if (!list.hasMore || list.loading || list.failed) {
			return;
		}
		list.loading = true;
		final int generation = list.generation;
		worker().post(new Runnable() {
			@Override
			public void run() {
				if (generation != list.generation) {
					return; // cleared while queued: the page of the new generation loads instead
				}
				PagedResult<?> page = null;
				try {
					page = loadPage();
				} catch (RequestException e) {
					// page stays null: the error view shows
				}
				final PagedResult<?> result = page;
				main.post(new Runnable() {
					@Override
					public void run() {
						onPageLoaded(generation, result);
					}
				});
			}
		});
	}

	private void onPageLoaded(int generation, PagedResult<?> page) {
		if (generation != list.generation) {
			return;
		}
		list.loading = false;
		if (page == null) {
			list.failed = true;
			errorListener.onError(activity);
		} else {
			list.items.addAll(page.items);
			list.hasMore = page.hasMore;
		}
		notifyDataSetChanged();
	}

	private static synchronized Handler worker() {
		if (worker == null) {
			HandlerThread thread = new HandlerThread("PagingAdapter");
			thread.start();
			worker = new Handler(thread.getLooper());
		}
		return worker;
	}

	@Override
	public int getCount() {
		return list.items.size() + (list.hasMore || list.failed || list.items.isEmpty() ? 1 : 0);
	}

	@Override
	public Object getItem(int position) {
		return position < list.items.size() ? list.items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		return position < list.items.size();
	}

	@Override
	public int getItemViewType(int position) {
		return position < list.items.size() ? 0 : IGNORE_ITEM_VIEW_TYPE;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (position < list.items.size()) {
			View view = convertView != null ? convertView : createItemView(activity);
			bindView(view, list.items.get(position), position);
			return view;
		}
		if (list.failed) {
			return createErrorView(activity);
		}
		if (list.hasMore) {
			return LayoutInflater.from(activity).inflate(rowLayout, parent, false);
		}
		return createEmptyView(activity);
	}
}
