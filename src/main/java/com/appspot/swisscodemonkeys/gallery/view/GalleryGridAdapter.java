/*
 * Feeds a paged grid of gallery thumbnails. Pages come from the SearchSource. Each cell gets a
 * margin based on its column in a three-column row, its image is loaded through ImageLoader, and
 * an impression is recorded for it. Impression tracking on the source is off while the adapter is
 * paused.
 */
package com.appspot.swisscodemonkeys.gallery.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cmn.ImageLoader;

import com.appspot.swisscodemonkeys.R;
import com.appspot.swisscodemonkeys.gallery.proto.GalleryItem;
import com.appspot.swisscodemonkeys.gallery.controller.SearchSource;
import com.google.protobuf.ByteString;

import scm.RequestException;
import scm.paging.PagedResult;
import scm.paging.PagedList;
import scm.paging.PagingAdapter;

public class GalleryGridAdapter extends PagingAdapter {
    @SuppressWarnings("unused")
	private static final String TAG = GalleryGridAdapter.class.getSimpleName();
	
	private int columns;
	private int spacing;
	private SearchSource dataSource;

	public GalleryGridAdapter(Activity context, SearchSource dataSource, int spacing) {
		super(context, new PagedList<GalleryItem>());
		this.dataSource = dataSource;
		this.columns = 3;
		this.spacing = spacing;

		// rowLayout and errorListener are fields of the base adapter; load errors are shown as a
		// toast through ErrorToastListener.
		rowLayout = R.layout.gallery_row;
        errorListener = new ErrorToastListener(this);
	}

	@Override
	protected final View createItemView(Activity context) {
		View v = LayoutInflater.from(context).inflate(R.layout.gallery_item, null);
		// The holder stored as the view tag lets bindView reach the ImageView without another
		// lookup.
		ThumbnailHolder holder = new ThumbnailHolder();
		holder.thumbnail = (ImageView)v.findViewById(R.id.thumbnail);
		v.setTag(holder);
		return v;
	}

	public final GalleryItem getItemAt(int currentItem)
	{
		return (GalleryItem)getItem(currentItem);
	}

	@Override
	protected final PagedResult<GalleryItem> loadPage() throws RequestException {
		return dataSource.search();
	}

	@Override
	protected final void bindView(View view, Object item, int position) {
	    GalleryItem entry = (GalleryItem)item;
		ThumbnailHolder holder = (ThumbnailHolder)view.getTag();
		
		Object url_ = entry.imageSource;
		String url;

		// the url is kept as raw bytes until first read, then cached as a String
		if (url_ instanceof String) {
		    url = (String) url_;
		} else {
		    ByteString future = (ByteString) url_;
		    url = future.toStringUtf8();
		    // Only valid UTF-8 bytes are replaced by the String, so invalid bytes are decoded
		    // again on every bind.
		    if (future.isValidUtf8()) {
		        entry.imageSource = url;
		    }
		}

		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)holder.thumbnail.getLayoutParams();
		// Margins split each gap between columns. With spacing 30, column 0 gets a right margin of
		// 20, the last column a left margin of 20, and the middle one 10 on each side, so each gap
		// is 30. With spacing 10, integer division gives 6 and 3, so each gap is 9. The bottom
		// margin is always spacing.
		if (position % columns == 0) {
			params.setMargins(0, 0, spacing*2/3, spacing);
		} else if (position % columns == columns - 1) {
			params.setMargins(spacing*2/3, 0, 0, spacing);
		} else {
			params.setMargins(spacing/3, 0, spacing/3, spacing);
		}
		holder.thumbnail.setLayoutParams(params);
		
		ImageLoader.getInstance().load(holder.thumbnail, url, R.drawable.placeholder);
		
		dataSource.recordImpression(entry);
	}

	@Override
	protected final View createEmptyView(Activity context) {
		TextView result = new TextView(context);
		result.setText(R.string.gallery_empty);
		return result;
	}

    @Override
	protected final void pause() {
        // Tracking is switched off before the base pause and back on only after the base resume,
        // so it stays off across the whole paused span.
        dataSource.setTrackingEnabled(false);
        super.pause(); 
    }

    @Override
	protected final View createErrorView(Activity context) {
		View v = context.getLayoutInflater().inflate(R.layout.gallery_error, null);
		v.findViewById(R.id.retry).setOnClickListener(new RetryClickListener(this));
		return v;
	}

    @Override
    protected final void resume() {
        super.resume();
        dataSource.setTrackingEnabled(true);
    }
}
