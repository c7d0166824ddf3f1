/*
 * Drives the gallery search screen. An incoming intent becomes either a text query or a category
 * selection stored in SearchState. search() builds a PhotoInfo request from that state and fetches
 * one page over RpcClient. Impressions and clicks are logged through ImpressionLogger with the
 * content-picking flag attached. Clicks and activity results are then passed on to the
 * GalleryListener, and selectedIndex remembers the chosen category so the view can highlight it.
 */
package com.appspot.swisscodemonkeys.gallery.controller;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.provider.SearchRecentSuggestions;
import android.text.TextUtils;
import android.widget.Toast;

import cmn.ServerUrls;

import com.appspot.swisscodemonkeys.gallery.data.ImpressionLogger;
import com.appspot.swisscodemonkeys.gallery.data.ItemDetails;
import com.appspot.swisscodemonkeys.gallery.data.ItemListSource;
import com.appspot.swisscodemonkeys.gallery.data.Link;
import com.appspot.swisscodemonkeys.gallery.data.LinkSource;
import com.appspot.swisscodemonkeys.gallery.data.SearchState;
import com.appspot.swisscodemonkeys.gallery.proto.EventType;
import com.appspot.swisscodemonkeys.gallery.proto.GalleryItem;
import com.appspot.swisscodemonkeys.gallery.proto.PagingToken;
import com.appspot.swisscodemonkeys.gallery.proto.PhotoInfo;
import com.appspot.swisscodemonkeys.gallery.proto.PhotoInfoBuilder;
import com.appspot.swisscodemonkeys.gallery.proto.PhotoList;
import com.appspot.swisscodemonkeys.gallery.view.GalleryView;
import com.appspot.swisscodemonkeys.search.SearchSuggestionsConfig;
import com.appspot.swisscodemonkeys.search.SuggestionProviderOwner;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import scm.RequestException;
import scm.paging.PagedResult;
import scm.rpc.RpcClient;
import vw.PageTracker;
import vw.SearchTracker;

public class SearchController implements GalleryPresenter {

    @SuppressWarnings("unused")
    private static final String TAG = SearchController.class.getSimpleName();

    /**
     * Entries supplied by the application; handleIntent shows them and selectCategory indexes into
     * them.
     */
    private final List<SearchEntry> categories;

    protected final Activity activity;

    protected final GalleryView view;

    protected final SearchState searchSession;

    protected final ImpressionLogger tracker;

    /**
     * -1 means no category is chosen, so isSelected returns false for every index until
     * selectCategory runs.
     */
    private int selectedIndex = -1;

    /**
     * True when the activity was started with ACTION_GET_CONTENT. It sets allowDerivatives on
     * every logged impression and click.
     */
    private final boolean getContentMode;

    protected final GalleryListener listener;

    public SearchController(Activity activity, GalleryView view, GalleryListener downloadHandler) {
        this.activity = activity;
        this.view = view;
        this.tracker = ImpressionLogger.getInstance(activity);
        this.listener = downloadHandler;
        final ServerUrls servers = ServerUrls.create(PreferenceManager
                .getDefaultSharedPreferences(activity), "gallery",
                "https://gallery-a.example/api/gallery?action=,https://gallery-b.example/api/gallery?action=");
        // The application must implement both LinkSource and ItemListSource, or these casts throw
        // ClassCastException.
        Link link = ((LinkSource) activity.getApplication()).getLink();
        this.searchSession = new SearchState(
                new RpcClient(servers),
                tracker, link);
        this.categories = ((ItemListSource) this.activity.getApplication()).listItems();

        final String action = activity.getIntent().getAction();
        this.getContentMode = TextUtils.equals(action, Intent.ACTION_GET_CONTENT);
    }

    @Override
    public final PagedResult<GalleryItem> search() throws RequestException {
        try {
            SearchState session = searchSession;
            // The generation is captured before the blocking call. If it no longer matches
            // afterwards, for example 3 captured and 4 now, the page is still returned but neither
            // the item index nor the stored paging token is updated.
            int generation = session.generation;
            PhotoInfoBuilder builder = PhotoInfo.newBuilder();
            builder.setDownloadable(session.link.flag);
            // Each bitField OR records which optional request field was filled: 4 for the paging
            // token, 0x10 for the link token, 1 for the query and 2 for the category. With no
            // stored token, the request carries none.
            if (session.pagingToken != null) {
                PagingToken pagingToken = session.pagingToken;
                if (pagingToken == null) {
                    throw new NullPointerException();
                }
                builder.pagingToken = pagingToken;
                builder.bitField |= 4;
            }
            // A null link token aborts the search with NullPointerException before any request is
            // sent.
            String token = session.link.token;
            if (token == null) {
                throw new NullPointerException();
            }
            builder.bitField |= 0x10;
            builder.token = token;
            // A query takes precedence over a category
            if (session.query != null) {
                String query = session.query;
                if (query == null) {
                    throw new NullPointerException();
                }
                builder.bitField |= 1;
                builder.query = query;
            } else {
                if (session.category == null) {
                    throw new IllegalStateException("Both, category and query are null");
                }
                String category = session.category;
                if (category == null) {
                    throw new NullPointerException();
                }
                builder.bitField |= 2;
                builder.category = category;
            }
            PhotoInfo request = builder.build();
            PhotoList response = session.client.call(request, "search", PhotoList.getDefaultInstance());
            PagedResult<GalleryItem> result = new PagedResult<>();
            result.items = response.photos;
            // Storing the returned token lets the next call fetch the following page; hasMore
            // turns false on the last page. A search started while this page loaded keeps its own.
            result.hasMore = !response.pagingToken.lastPage;
            if (generation == session.generation) {
                session.logger.indexItems(response);
                session.pagingToken = response.pagingToken;
            }
            return result;
        } catch (RequestException e) {
            Toast.makeText(this.activity, e.getMessage(), Toast.LENGTH_LONG)
                    .show();
            throw e;
        }
    }

    @Override
    public final void selectCategory(int index) {
        // An index outside the list throws from List.get before anything is tracked. The selection
        // is recorded only after the reload has been requested.
        String text = categories.get(index).query;
        SearchTracker.getInstance().trackSearch(text);
        searchSession.setSearch(text, null);
        view.reload();
        selectedIndex = index;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        listener.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public final void recordImpression(GalleryItem item) {
        ItemDetails details = new ItemDetails(item);
        details.allowDerivatives = getContentMode;
        tracker.logImpression(item.getId(), EventType.IMPRESSION, details);
    }

    @Override
    public final void setTrackingEnabled(boolean enabled) {
        tracker.enabled = enabled;
    }

    @Override
    public final String getQuery() {
        return searchSession.query;
    }

    @Override
    public final void onItemClicked(GalleryItem item) {
        ItemDetails details = new ItemDetails(item);
        details.allowDerivatives = getContentMode;
        tracker.logImpression(item.getId(), EventType.CLICK, details);
        listener.onItemClicked(item);
    }

    @Override
    public final boolean isSelected(int index) {
        return index == selectedIndex;
    }

    @Override
    public final void handleIntent(Intent intent) {
        // Categories are shown for every intent. An ACTION_SEARCH intent searches for its query
        // extra, and any other action selects the first category.
        view.showItems(categories);
        final String action = intent.getAction();

        if (Intent.ACTION_SEARCH.equals(action)) {
            final String query = intent.getStringExtra(SearchManager.QUERY);
            SearchTracker.getInstance().trackSearch(query);
            searchSession.setSearch(null, query);

            // Recent queries are saved only when the application supplies a suggestion provider.
            if (activity.getApplication() instanceof SuggestionProviderOwner) {
                SuggestionProviderOwner owner = (SuggestionProviderOwner) activity.getApplication();
                SearchSuggestionsConfig config = owner.getSuggestionProvider();
                new SearchRecentSuggestions(activity, config.authority, config.mode).saveRecentQuery(query,
                        null);
            }
            try {
                // The query is URL-encoded so it fits in the tracked page path. UTF-8 is a
                // required Java charset, so the empty catch is not reached for that reason.
                PageTracker.trackPageView("/search?q=" + URLEncoder.encode(query, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                // Ignore
            }

            view.reload();
        } else {
            selectCategory(0);
        }
    }

}
