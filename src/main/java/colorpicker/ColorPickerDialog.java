/*
 * Builds its whole layout in code: a preview strip, three seek bars and an OK button in a vertical
 * LinearLayout. The bars hold hue in whole degrees from 0 to 360, and saturation and brightness in
 * whole percents. Each bar change recolours the preview from all three bars, and OK passes the
 * same computed colour to listener before dismissing.
 */
package colorpicker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;

/**
 * A plain colour picker: hue, saturation and brightness bars under a preview of the colour. OK
 * hands the colour to listener and closes the dialog.
 */
public class ColorPickerDialog extends Dialog implements SeekBar.OnSeekBarChangeListener,
		View.OnClickListener {
	public ColorPickerListener listener;

	private final View preview;
	private final SeekBar hue;
	private final SeekBar saturation;
	private final SeekBar brightness;

	public ColorPickerDialog(Context context, int initialColor) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Red (0xFFFF0000) gives hsv 0, 1, 1, so the bars start at 0, 100 and 100.
		final float[] hsv = new float[3];
		Color.colorToHSV(initialColor, hsv);
		// This is 16 dp in pixels, rounded down by the cast; 3 * pad makes the preview 48 dp tall.
		final int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
		final LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(pad, pad, pad, pad);
		preview = new View(context);
		layout.addView(preview, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 3 * pad));
		hue = addBar(layout, 360, hsv[0]);
		// Rounding to whole percents can shift the colour slightly: a saturation of 0.504 becomes
		// 50 and reads back as 0.50.
		saturation = addBar(layout, 100, hsv[1] * 100);
		brightness = addBar(layout, 100, hsv[2] * 100);
		final Button ok = new Button(context);
		ok.setText(android.R.string.ok);
		ok.setOnClickListener(this);
		layout.addView(ok);
		setContentView(layout);
		// addBar sets each bar's progress before its listener, so no change fires during
		// construction, and the preview gets its first colour here.
		preview.setBackgroundColor(getColor());
	}

	private SeekBar addBar(LinearLayout layout, int max, float progress) {
		final SeekBar bar = new SeekBar(getContext());
		bar.setMax(max);
		bar.setProgress(Math.round(progress));
		bar.setOnSeekBarChangeListener(this);
		layout.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		return bar;
	}

	private int getColor() {
		return Color.HSVToColor(new float[] { hue.getProgress(), saturation.getProgress() / 100f,
				brightness.getProgress() / 100f });
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		preview.setBackgroundColor(getColor());
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	/** OK: the colour goes to the listener assigned after show(). */
	@Override
	public void onClick(View view) {
		if (listener != null) {
			listener.onColorPicked(getColor());
		}
		dismiss();
	}
}
