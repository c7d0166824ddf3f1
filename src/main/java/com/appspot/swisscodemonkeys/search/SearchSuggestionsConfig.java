package com.appspot.swisscodemonkeys.search;

import android.content.SearchRecentSuggestionsProvider;

/**
 * The authority and mode under which recent search queries are stored and suggested.
 */
public class SearchSuggestionsConfig {
	public final String authority;
	public final int mode = SearchRecentSuggestionsProvider.DATABASE_MODE_QUERIES;

	public SearchSuggestionsConfig(String authority) {
		this.authority = authority;
	}
}
