/*
 * Pairs the string resource used as a radio button label with the flag type reported when that
 * option is picked.
 */
package com.appspot.swisscodemonkeys.gallery.view;

import com.appspot.swisscodemonkeys.gallery.proto.FlagType;

final class FlagOption {
    public final int labelResId;
    public final FlagType flag;

    public FlagOption(int labelResId, FlagType flag) {
        this.labelResId = labelResId;
        this.flag = flag;
    }
}
