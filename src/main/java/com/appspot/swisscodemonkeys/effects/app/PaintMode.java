package com.appspot.swisscodemonkeys.effects.app;

/** What a one-finger touch on an EffectPaintView does: move the image, or paint into the mask. */
public enum PaintMode {
	MOVE, PAINT_COLOR, PAINT_EFFECT
}
