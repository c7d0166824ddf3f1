package colorpicker;

/** Hears the colour confirmed in a ColorPickerDialog. */
public interface ColorPickerListener {
	void onColorPicked(int color);
}
