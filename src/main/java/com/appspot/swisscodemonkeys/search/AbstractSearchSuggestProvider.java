package com.appspot.swisscodemonkeys.search;

import android.content.SearchRecentSuggestionsProvider;

/**
 * Suggests recent search queries under the authority and mode of the subclass's config.
 */
public abstract class AbstractSearchSuggestProvider extends SearchRecentSuggestionsProvider {
	public AbstractSearchSuggestProvider() {
		SearchSuggestionsConfig config = getSuggestionProvider();
		setupSuggestions(config.authority, config.mode);
	}

	protected abstract SearchSuggestionsConfig getSuggestionProvider();
}
