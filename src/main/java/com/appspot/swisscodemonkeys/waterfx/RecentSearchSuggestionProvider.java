/*
 * Supplies the recent-search suggestion configuration; this single static instance is also what
 * WaterApplication.getSuggestionProvider returns.
 */
package com.appspot.swisscodemonkeys.waterfx;

import com.appspot.swisscodemonkeys.search.AbstractSearchSuggestProvider;
import com.appspot.swisscodemonkeys.search.SearchSuggestionsConfig;

public class RecentSearchSuggestionProvider extends AbstractSearchSuggestProvider {
	public static final SearchSuggestionsConfig suggestionProvider = new SearchSuggestionsConfig(
			"scm.waterfx.SuggestionProvider");

	@Override
	protected final SearchSuggestionsConfig getSuggestionProvider() {
		return suggestionProvider;
	}
}
