/*
 * Holds the current query, category and paging token together with the RPC client, logger and link
 * a search uses. setSearch resets all search-dependent state in one step. Item positions in the
 * logger restart at zero, the paging token is dropped so results start from the first page, and
 * generation is bumped.
 */
package com.appspot.swisscodemonkeys.gallery.data;

import com.appspot.swisscodemonkeys.gallery.proto.PagingToken;

import scm.rpc.RpcClient;

public class SearchState {
    private static final String tag = SearchState.class.getSimpleName();
    
    public final Link link;
    public final ImpressionLogger logger;
    public final RpcClient client;
    public PagingToken pagingToken;
    public String query;
    public String category;
    /** Counts searches, so that a page asked for before a new search leaves it no token. */
    public volatile int generation;
    
    public SearchState(RpcClient client, ImpressionLogger logger, Link link) {
        this.link = link;
        this.client = client;
        this.logger = logger;
    }
    
    public final void setSearch(final String query, final String category) {
        this.query = query;
        this.category = category;
        this.logger.itemIndexes.clear();
        this.pagingToken = null;
        this.generation++;
    }
}
