/*
 * Start screen that lets the user take a photo, pick one or open other sources, and passes the
 * results through an ImagePickController. onCreate wires the buttons to that controller and
 * renders a header, a gradient run through a star burst and then the water reflection, plus a
 * caption image that replaces the text title. onActivityResult forwards picked or captured images
 * to the controller or to an activity built by PhotoIntents. onResume reloads the last image
 * through the controller's callback, and onBackPressed shows an exit prompt or an exit ad before
 * finishing.
 */
package com.appspot.swisscodemonkeys.waterfx;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import appbrain.internal.eu;
import appbrain.internal.ey;

import cmn.Checks;
import cmn.ExitPrompt;
import cmn.RequestCodes;
import cmn.SCMActivity;

import com.appbrain.g;
import com.appspot.swisscodemonkeys.effects.StyledTextView;
import com.appspot.swisscodemonkeys.gallery.data.MetaDataParser;
import com.appspot.swisscodemonkeys.image.BitmapPool;
import com.appspot.swisscodemonkeys.image.ImageHelper;
import com.appspot.swisscodemonkeys.image.PhotoIntents;
import com.appspot.swisscodemonkeys.image.effects.CaptionEffect;
import com.appspot.swisscodemonkeys.image.effects.ImageEffects;
import com.appspot.swisscodemonkeys.image.effects.StarBurstEffect;
import com.appspot.swisscodemonkeys.image.effects.WaterEffect;
import com.appspot.swisscodemonkeys.picker.CameraClickListener;
import com.appspot.swisscodemonkeys.picker.ImagePickController;
import com.appspot.swisscodemonkeys.picker.LastImageClickListener;
import com.appspot.swisscodemonkeys.picker.PickClickListener;
import com.zalnonex.ads.AdManager;
import com.zalnonex.ads.AdPlacement;
import com.zalnonex.ads.AdRequest;
import com.zalnonex.image.model.ImageInfo;

import java.io.File;

import vw.SCMView;
import vw.ViewSetup;

public class PickImage extends SCMActivity {

	private final BitmapPool bitmapPool = BitmapPool.getInstance();
	
	/**
	 * Taken once from RequestCodes when the class loads, so it stays fixed for the process.
	 */
	static final int imageRequestCode = RequestCodes.next();
	/**
	 * Prepared for the EXIT placement in onCreate and consumed in onBackPressed.
	 */
	private AdRequest adController;
	ImagePickController controller;
	View lastImageBox;
	ImageView lastImage;

	/**
	 * Walks the whole view tree under v and sets the bundled font on every TextView in it.
	 */
	public static void applyFont(Context c, View v) {
		applyTypeface(v, StyledTextView.getTypeface(c, "fonts/GoodDog.otf"));
	}

	/**
	 * Recursion only descends through ViewGroups; views that are neither a ViewGroup nor a
	 * TextView are left unchanged.
	 */
	private static void applyTypeface(View v, Typeface tf) {
		if (v instanceof ViewGroup) {
			ViewGroup child = (ViewGroup) v;
			for (int i = 0; i < child.getChildCount(); i++) {
				applyTypeface(child.getChildAt(i), tf);
			}
		} else if (v instanceof TextView) {
			((TextView) v).setTypeface(tf);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		ImagePickController controller = this.controller;
		super.onActivityResult(requestCode, resultCode, data);
		// Results for imageRequestCode go straight to a new activity built by PhotoIntents with
		// the item's metadata, and every extra of the result is copied onto it.
		if (requestCode == imageRequestCode && resultCode == RESULT_OK) {
			byte[] metadata = MetaDataParser.getItemBytes(data);
			controller.storeLastImage(data.getData(), metadata);
			Intent i = PhotoIntents.createIntent(data.getData(),
					controller.activity.getPackageName(), metadata);
			i.putExtras(data);
			controller.activity.startActivity(i);
		}else{
			// Other request codes are handled only on RESULT_OK: a gallery pick passes its URI to
			// the controller, and camera results are handled below.
			if (resultCode == Activity.RESULT_OK) {
				if (requestCode == ImageHelper.pickRequestCode) {
					controller.onImageSelected(data.getData(), null);
				} else if (requestCode == ImageHelper.cameraRequestCode) {
					// The full photo written to the temp file is preferred; the small bitmap in
					// the "data" extra is used only if that file is missing or unreadable. If
					// neither is available, the result is dropped.
					File photo = ImageHelper.getTempPhotoFile(this);
					boolean photoExists = false;
					try {
						if (photo.exists() && photo.canRead()) {
							photoExists = true;
						}
					} catch (SecurityException e) {
						// If we cannot find the temp photo, we cannot load it,
						// so photoExists stays false.
						e.printStackTrace();
					}
					if (photoExists) {
						controller.onImageSelected(Uri.fromFile(photo), null);
					} else if (data != null && data.hasExtra("data")) {
						Bitmap b = (Bitmap) data.getParcelableExtra("data");
						// The thumbnail has no URI, so the stored last image is cleared and the
						// bitmap is sent to the SELECT_PHOTO action, limited to this package.
						controller.setLastImage(null);
						Activity activity = controller.activity;
						String packageName = activity.getPackageName();
						Intent pick = new Intent("com.appspot.swisscodemonkeys.SELECT_PHOTO");
						pick.setPackage(packageName);
						pick.putExtra("bitmap", b);
						activity.startActivity(pick);
					}
				}
			}
		}
	}

	@Override
	public void onBackPressed() {
		AdRequest adController = this.adController;
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		// When the prompt is due but show returns false, no ad is tried and the activity finishes.
		if (ExitPrompt.shouldShow(sp)) {
			if (ExitPrompt.show(this, sp)) {
				return;
			}
		} else {
			// The controller's placement is checked to be EXIT and it is marked inactive before
			// AdManager.show is asked to display it. finish runs only if nothing was shown.
			if(adController!=null){
				Checks.check(adController.placement == AdPlacement.EXIT, null);
				adController.active = false;	
			}
			if (AdManager.show(this, adController, new ey(this))) {
				return;
			}
		}
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		g.a(this);
		eu.a(this);
		ViewSetup.init(this);
		adController = AdManager.prepare(this, AdPlacement.EXIT);

		// Android requires window features to be requested before setContentView adds the content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.image_pick);
		// Must follow setContentView so that the root view exists to be walked.
		applyFont(this, findViewById(R.id.root));
		controller = new ImagePickController(this);
		findViewById(R.id.camera)
				.setOnClickListener(new CameraClickListener(controller));
		findViewById(R.id.pickImage)
				.setOnClickListener(new PickClickListener(controller));

		findViewById(R.id.button_facebook)
				.setOnClickListener(new FacebookPickClickListener(this));
		findViewById(R.id.button_online_gallery)
				.setOnClickListener(new GalleryPickClickListener(this));

		lastImageBox = findViewById(R.id.lastImageBox);
		lastImage = (ImageView) findViewById(R.id.lastImage);
		lastImage.setOnClickListener(new LastImageClickListener(controller));

		// onResume only reloads the last image once this callback is set.
		controller.callback = new PickedImageCallback(this);

		
		StyledTextView titleTextView = (StyledTextView) findViewById(R.id.title);
		titleTextView.setFont(this, "fonts/PUSAB.otf");
	    
		LinearLayout ll = (LinearLayout)findViewById(R.id.root);
		
		SCMView scmView = new SCMView(this);

		// The SCMView is appended at the end of the root layout and fills its width.
		ll.addView(scmView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		StyledTextView titleView = (StyledTextView) findViewById(R.id.title);
		titleView.setText(getString(R.string.water_title));

		findViewById(R.id.root).setBackgroundResource(R.drawable.bg);
		
		ImageView image = (ImageView) findViewById(R.id.ImageView01);
		// The header spans the screen width and half the screen height.
		int w = getResources().getDisplayMetrics().widthPixels;
		int h = getResources().getDisplayMetrics().heightPixels / 2;
		
		// Star burst settings for the header; its result is then fed to the water effect.
		StarBurstEffect sf = (StarBurstEffect) ImageEffects.STAR_BURST
				.create();
		sf.colors = new int[] { 0x44000066, 0 };
		sf.innerRadius.setValue(2);
		sf.outerRadius.setValue(15);
		sf.startScale = 0.8f;
		sf.endScale = 1.05f;

		WaterEffect we = (WaterEffect) ImageEffects.WATER_REFLECTION
				.create();
		// Through setColors' alpha masks these become the translucent tints 0x22000000 at the top
		// and 0x770000ff at the bottom.
		we.setColors(0xff000000, 0xff0000ff);
		
		
		//Add background color to fill transparent areas
		Bitmap header = bitmapPool.obtain(w, h);
		int[] colors = new int[] { 0xff000033, 0xffed4432 };
		float[] gradientPos = new float[] { 0, 1 };
		// The gradient is defined from 0 to 1 vertically; m scales it to the header height so it
		// runs from the first colour at the top to the second at the bottom.
		LinearGradient fadeGradient = new LinearGradient(0, 0, 0, 1,
				colors, gradientPos, Shader.TileMode.CLAMP);
		Matrix m = new Matrix();
		m.setScale(1, header.getHeight());
		fadeGradient.setLocalMatrix(m);
		Paint p = new Paint();
		p.setAntiAlias(true);
		p.setDither(true);
		p.setShader(fadeGradient);
		p.setStyle(Paint.Style.FILL);
		bitmapPool.getCanvas(header).drawPaint(p);
		// Each apply result is reassigned to header and fed to the next effect.
		header = sf.apply(header, true);

		header = we.apply(header, true);

		image.setImageBitmap(header);
		
		// Render the title as a caption image
		int titleWidth = getResources().getDisplayMetrics().widthPixels;

		CaptionEffect effect = (CaptionEffect) ImageEffects.CAPTION
				.create();
		effect.topText = "";
		effect.bottomText = getString(R.string.water_title);
		effect.textColor = 0xff049cdb;
		effect.strokeWidth = 2;
		effect.textSize = 50; 
		effect.backgroundColor = 0; 
		effect.strokeColor = 0xffffffff; 
		effect.drawStroke = true;
		effect.typeface = StyledTextView.getTypeface(this, "fonts/PUSAB.otf");
		// Starts from a one-row bitmap as wide as the screen; the caption effect's result replaces
		// it.
		Bitmap titleBitmap = bitmapPool.obtain(titleWidth, 1);
		titleBitmap = effect.apply(titleBitmap, true);
		ImageView title = (ImageView)findViewById(R.id.title_image);
		title.setVisibility(View.VISIBLE);
		title.setScaleType(ImageView.ScaleType.CENTER);
		title.setImageBitmap(titleBitmap);
		// The caption image replaces the text title
		titleTextView.setVisibility(View.GONE);
		// The subtitle's background is made fully transparent.
		findViewById(R.id.sub_title).setBackgroundColor(0x00000000);
	}	

	@Override
	protected void onResume() {
		ImagePickController controller = this.controller;
		super.onResume();
		// When a stored last image has a URI, it is loaded asynchronously with the size argument
		// 128; otherwise onResult receives null directly.
		if (controller.callback != null) {
			ImageInfo meta = controller.getLastImage();
			if (meta != null && !TextUtils.isEmpty(meta.getUri())) {
				ImageHelper.loadBitmapAsync(controller.activity,
						Uri.parse(meta.getUri()), 128, controller.callback);
			} else {
				controller.callback.onResult(null);
			}
		}
	}
}
