/*
 * A mutable text style made of a paint alignment, a typeface and a TextFormat builder. The two
 * bold typefaces are shared statics, which the fragment compares by equals when saving.
 */
package com.zalnonex.image.textoverlay;

import android.graphics.Paint;
import android.graphics.Typeface;

import com.zalnonex.image.options.TextFormat;
import com.zalnonex.image.options.TextFormatBuilder;

public final class TextStyle {
    static final Typeface sansSerifBold = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);
    static final Typeface serifBold = Typeface.create(Typeface.SERIF, Typeface.BOLD);
    Paint.Align align;
    Typeface typeface;
    final TextFormatBuilder parameters = TextFormat.newBuilder();
}
