/*
 * Runs app-wide setup once when the process starts: several library initializers are called in a
 * fixed order, one of them with the common config string, and image effects are initialized last.
 */
package com.appspot.swisscodemonkeys.effects.app;

import android.app.Application;

import appbrain.internal.eu;
import appbrain.internal.fb;

import cmn.ak;
import cmn.bu;

import com.appspot.swisscodemonkeys.R;
import com.appspot.swisscodemonkeys.image.effects.ImageEffects;

public class EffectsApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		fb.a();
        bu.a(getString(R.string.common_config));
		ak.a(this);
		com.appbrain.g.b(this);
		eu.a(this);
        ImageEffects.init(this);
	}
}
