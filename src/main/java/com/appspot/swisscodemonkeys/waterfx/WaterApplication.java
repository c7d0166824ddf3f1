package com.appspot.swisscodemonkeys.waterfx;

import android.preference.PreferenceManager;

import cmn.FeedbackMail;

import com.appspot.swisscodemonkeys.effects.app.EffectsApplication;
import com.appspot.swisscodemonkeys.gallery.data.AppModule;
import com.appspot.swisscodemonkeys.gallery.data.ItemListSource;
import com.appspot.swisscodemonkeys.gallery.data.Link;
import com.appspot.swisscodemonkeys.gallery.data.LinkSource;
import com.appspot.swisscodemonkeys.gallery.model.Category;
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

	private final static List<Category> recentCategories = Arrays.asList(
			new Category(
					R.string.category_recently_popular,
					"RECENTLY_POPULAR"), new Category(
					R.string.category_alltime_popular, "ALLTIME_POPULAR"));

	/**
	 * Returns the two recent categories first. These are followed by either every category or the
	 * keys saved under "categories", split on ';' and kept in that order. Unknown keys become new
	 * categories; "Cars;Foo" yields Cars and a new Foo. The returned list is unmodifiable.
	 */
	@Override
	public final List<Category> listItems() {
		AppModule appModule = new AppModule(this);
		List<Category> recentcats = recentCategories;
		List<Category> cats = allCategories;
		String val = PreferenceManager.getDefaultSharedPreferences(
				appModule.application).getString("categories", null);
		List<Category> catsToShow;
		if (val != null) {
			Map<String, Category> map = new HashMap<String, Category>();
			for (Category ii : cats) {
				map.put(ii.key, ii);
			}
			String[] strings = val.split(";");
			catsToShow = new ArrayList<Category>(strings.length);
			for (String s : strings) {
				Category ii = map.get(s);
				if (ii == null) {
					ii = new Category(s);
				}
				catsToShow.add(ii);
			}
		} else {
			catsToShow = cats;
		}
		// The capacity is only a hint, since a saved list can be longer or shorter than
		// allCategories.
		List<Category> items = new ArrayList<Category>(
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
	 * Although declared below listItems, this static field is initialized when the class loads,
	 * before any instance can call listItems.
	 */
	private final static List<Category> allCategories = Arrays.asList(new Category[] {
			new Category(R.string.category_animals, "Animals"),
			new Category(R.string.category_nature, "Nature"),
			new Category(R.string.category_flowers, "Flowers"),
			new Category(R.string.category_monuments, "Monuments"),
			new Category(R.string.category_landscapes, "Landscapes"),
			new Category(R.string.category_still_life, "Still life"),
			new Category(R.string.category_cars, "Cars"),
			new Category(R.string.category_space, "Space"),
			new Category(R.string.category_beaches, "Beaches"),
			new Category(R.string.category_mountains, "Mountains"),
			new Category(R.string.category_action, "Action"),
			new Category(R.string.category_macro, "Macro"),
			new Category(R.string.category_abstract, "Abstract"), });

	@Override
	public void onCreate() {
		super.onCreate();
		FeedbackMail.setExtraLine(getString(R.string.extraEmailLine));
		FeedbackMail.init();
	}
}
