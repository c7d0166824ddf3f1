/*
 * Declares access to an object's search suggestion configuration.
 */
package com.appspot.swisscodemonkeys.search;

public interface SuggestionProviderOwner {
	public SearchSuggestionsConfig getSuggestionProvider();
}
