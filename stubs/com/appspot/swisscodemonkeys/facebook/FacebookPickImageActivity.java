package com.appspot.swisscodemonkeys.facebook;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

/** Stand-in for the Facebook photo picker: says Facebook is not available here and finishes. */
public class FacebookPickImageActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Toast.makeText(this, "Facebook is not available here", Toast.LENGTH_LONG).show();
		finish();
	}
}
