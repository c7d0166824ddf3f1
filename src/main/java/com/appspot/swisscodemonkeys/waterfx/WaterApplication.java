/*
 * Application object that supplies the gallery's category list, its link key and its search
 * suggestion configuration, and sets up feedback mail on start. listItems puts two fixed
 * popularity entries first, followed by either the default categories or an ordered list stored in
 * the "categories" preference.
 */
package com.appspot.swisscodemonkeys.waterfx;

import android.preference.PreferenceManager;

import cmn.FeedbackMail;

import com.appspot.swisscodemonkeys.effects.app.EffectsApplication;
import com.appspot.swisscodemonkeys.gallery.data.AppModule;
import com.appspot.swisscodemonkeys.gallery.data.ItemListSource;
import com.appspot.swisscodemonkeys.gallery.data.Link;
import com.appspot.swisscodemonkeys.gallery.data.LinkSource;
import com.appspot.swisscodemonkeys.gallery.controller.SearchEntry;
import com.appspot.swisscodemonkeys.search.SearchSuggestionsConfig;
import com.appspot.swisscodemonkeys.search.SuggestionProviderOwner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WaterApplication extends EffectsApplication implements
		ItemListSource, LinkSource, SuggestionProviderOwner {

	private static final Link galleryKey = new Link("waterfx");

	/**
	 * listItems always places these ahead of the other categories.
	 */
	private final static List<SearchEntry> recentCategories = Arrays.asList(
			new SearchEntry(
					R.string.category_recently_popular,
					"RECENTLY_POPULAR"), new SearchEntry(
					R.string.category_alltime_popular, "ALLTIME_POPULAR"));

	@Override
	public final List<SearchEntry> listItems() {
		AppModule appModule = new AppModule(this);
		List<SearchEntry> recentcats = recentCategories;
		List<SearchEntry> cats = allCategories;
		String val = PreferenceManager.getDefaultSharedPreferences(
				appModule.application).getString("categories", null);
		List<SearchEntry> catsToShow;
		// The preference holds queries separated by ";". Each is matched to a default entry by
		// query and unknown ones get a new SearchEntry, so order and duplicates follow the
		// preference, e.g. "Cars;Foo" gives the Cars entry and then a new Foo entry.
		if (val != null) {
			Map<String, SearchEntry> map = new HashMap<String, SearchEntry>();
			for (SearchEntry ii : cats) {
				map.put(ii.query, ii);
			}
			String[] strings = val.split(";");
			catsToShow = new ArrayList<SearchEntry>(strings.length);
			for (String s : strings) {
				SearchEntry ii = map.get(s);
				if (ii == null) {
					ii = new SearchEntry(s);
				}
				catsToShow.add(ii);
			}
		} else {
			catsToShow = cats;
		}
		// The capacity is only a sizing hint; the returned list is read-only, with the recent
		// entries first.
		List<SearchEntry> items = new ArrayList<SearchEntry>(
				recentcats.size() + allCategories.size());
		items.addAll(recentcats);
		items.addAll(catsToShow);
		return Collections.unmodifiableList(items);
	}

	@Override
	public final Link getLink() {
		return galleryKey;
	}

	@Override
	public final SearchSuggestionsConfig getSuggestionProvider() {
		return RecentSearchSuggestionProvider.suggestionProvider;
	}

	/**
	 * Static fields are set in textual order when the class loads, before any instance exists, so
	 * listItems always sees this list.
	 */
	private final static List<SearchEntry> allCategories = Arrays.asList(new SearchEntry[] {
			new SearchEntry(R.string.category_animals, "Animals"),
			new SearchEntry(R.string.category_nature, "Nature"),
			new SearchEntry(R.string.category_flowers, "Flowers"),
			new SearchEntry(R.string.category_monuments, "Monuments"),
			new SearchEntry(R.string.category_landscapes, "Landscapes"),
			new SearchEntry(R.string.category_still_life, "Still life"),
			new SearchEntry(R.string.category_cars, "Cars"),
			new SearchEntry(R.string.category_space, "Space"),
			new SearchEntry(R.string.category_beaches, "Beaches"),
			new SearchEntry(R.string.category_mountains, "Mountains"),
			new SearchEntry(R.string.category_action, "Action"),
			new SearchEntry(R.string.category_macro, "Macro"),
			new SearchEntry(R.string.category_abstract, "Abstract"), });

	@Override
	public void onCreate() {
		super.onCreate();
		// The extra line is set before init is called.
		FeedbackMail.setExtraLine(getString(R.string.extraEmailLine));
		FeedbackMail.init();
	}
}
