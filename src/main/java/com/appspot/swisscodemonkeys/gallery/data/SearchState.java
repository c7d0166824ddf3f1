package com.appspot.swisscodemonkeys.gallery.data;

import com.appspot.swisscodemonkeys.gallery.proto.PagingToken;

import scm.rpc.RpcClient;

public class SearchState {
    private static final String tag = SearchState.class.getSimpleName();
    
    public final Link link;
    public final ImpressionLogger itemIndex;
    public final RpcClient store;
    public PagingToken items;
    public String query;
    public String category;
    /** Counts searches, so that a page asked for before a new search leaves it no token. */
    public volatile int generation;
    
    public SearchState(RpcClient store, ImpressionLogger itemIndex, Link link) {
        this.link = link;
        this.store = store;
        this.itemIndex = itemIndex;
    }
    
    /**
     * A new search clears item positions in the shared logger and drops the paging token, so
     * indices for the new results start again at 0.
     */
    public final void setSearch(final String query, final String category) {
        this.query = query;
        this.category = category;
        this.itemIndex.itemIndexes.clear();
        this.items = null;
        this.generation++;
    }
}
