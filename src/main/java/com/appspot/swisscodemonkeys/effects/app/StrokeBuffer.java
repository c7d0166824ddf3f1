package com.appspot.swisscodemonkeys.effects.app;

import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

/** Segments of the current stroke that are not drawn into the mask yet; holds at most CAPACITY. */
final class StrokeBuffer {
	private static final int CAPACITY = 32;
	private List<StrokeSegment> segments = new ArrayList<StrokeSegment>(CAPACITY);

	boolean isEmpty() {
		return segments.isEmpty();
	}

	boolean isFull() {
		return segments.size() >= CAPACITY;
	}

	int size() {
		return segments.size();
	}

	/** End point of the last buffered segment, or null when nothing is buffered. */
	float[] getLastPoint() {
		return segments.isEmpty() ? null : segments.get(segments.size() - 1).end;
	}

	void add(float x0, float y0, float x1, float y1, Paint paint) {
		StrokeSegment segment = new StrokeSegment();
		segment.start[0] = x0;
		segment.start[1] = y0;
		segment.end[0] = x1;
		segment.end[1] = y1;
		segment.paint = paint;
		segments.add(segment);
	}

	/** Hands out the pending segments and empties the buffer. */
	Iterable<StrokeSegment> getSegments() {
		List<StrokeSegment> pending = segments;
		segments = new ArrayList<StrokeSegment>(CAPACITY);
		return pending;
	}

	void clear() {
		segments.clear();
	}
}
