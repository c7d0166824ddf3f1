/*
 * Keeps one Typeface per asset path in a static map shared by every view. The map is filled on the
 * first request for a path and is never emptied.
 */
package com.appspot.swisscodemonkeys.effects;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

/**
 * A TextView that takes its font from the app's assets. Each font file is loaded once.
 */
public class StyledTextView extends TextView {
	private static final Map<String, Typeface> typefaces = new HashMap<String, Typeface>();

	public StyledTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The method is synchronized on the class, so two threads asking for the same path cannot both
	 * create and store a Typeface.
	 */
	public static synchronized Typeface getTypeface(Context context, String assetPath) {
		Typeface typeface = typefaces.get(assetPath);
		if (typeface == null) {
			typeface = Typeface.createFromAsset(context.getAssets(), assetPath);
			typefaces.put(assetPath, typeface);
		}
		return typeface;
	}

	public void setFont(Context context, String assetPath) {
		setTypeface(getTypeface(context, assetPath));
	}
}
