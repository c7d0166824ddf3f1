package com.appspot.swisscodemonkeys.effects;

import android.graphics.Matrix;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.animation.Interpolator;

import com.appspot.swisscodemonkeys.effects.app.ModelUpdateCallback;

/**
 * Moves a scale-and-translate matrix from a start zoom and translation to an end one over
 * duration ms, on the main thread, reporting each step to updateCallback.
 */
public final class ScrollModel implements Runnable {
	private static final long FRAME_MS = 16;

	public long duration;
	public Interpolator interpolator;
	public float startZoom;
	public float endZoom;
	public float[] startTranslate;
	public float[] endTranslate;
	public ModelUpdateCallback updateCallback;

	private final Matrix matrix;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private long startTime;

	public ScrollModel(Matrix matrix) {
		this.matrix = matrix;
	}

	public void start() {
		startTime = SystemClock.uptimeMillis();
		handler.post(this);
	}

	@Override
	public void run() {
		final float fraction = duration > 0
				? Math.min(1f, (SystemClock.uptimeMillis() - startTime) / (float) duration) : 1f;
		final boolean finished = fraction >= 1f;
		// The last step lands exactly on the end values, whatever the interpolator gives.
		final float t = finished ? 1f : interpolator != null ? interpolator.getInterpolation(fraction) : fraction;
		final float zoom = startZoom + (endZoom - startZoom) * t;
		matrix.setScale(zoom, zoom);
		matrix.postTranslate(startTranslate[0] + (endTranslate[0] - startTranslate[0]) * t,
				startTranslate[1] + (endTranslate[1] - startTranslate[1]) * t);
		if (updateCallback != null) {
			updateCallback.onModelUpdated(finished);
		}
		if (!finished) {
			handler.postDelayed(this, FRAME_MS);
		}
	}
}
