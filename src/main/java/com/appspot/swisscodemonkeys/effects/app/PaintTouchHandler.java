/*
 * Turns stroke callbacks from TouchImageView into queued segments on an EffectPaintView.
 * onStrokeStart sets drawing. Each onStrokeMove turns the touch radius into a width, flushes the
 * buffer when the new point lies more than 10 view pixels from the last queued point or the buffer
 * is full, and then queues a segment with the paint for the current mode. onStrokeEnd clears
 * drawing and lets the view flush.
 */
package com.appspot.swisscodemonkeys.effects.app;

import cmn.Checks;

import android.graphics.Paint;

final class PaintTouchHandler implements TouchHandler {
    final EffectPaintView paintView;

    PaintTouchHandler(EffectPaintView view) {
        paintView = view;
    }

    @Override
    public final void onStrokeStart(float x, float y) {
        paintView.drawing = true;
    }

    @Override
    public final void onStrokeMove(float x, float y, float lastX, float lastY,
    		float touchRadius) {
    	if (paintView.drawing) {
        	// touchRadius is 1 dp in image units, so a finger radius of 30 with touchRadius 2
        	// gives a width of 60 image pixels.
        	paintView.currentRadius = paintView.fingerRadius * touchRadius;
        	EffectPaintView pthis = paintView;
        	float minStrokeDist = -1;
            if (pthis.strokes.size() != 0) {
        		float[] lastPos = pthis.strokes.getLastPoint();
            	if (lastPos != null) {
            		pthis.tmpPoint[0] = lastPos[0];
            		pthis.tmpPoint[1] = lastPos[1];
            		pthis.tmpPoint[2] = x;
            		pthis.tmpPoint[3] = y;
            		// Both points are mapped through imageMatrix, so the 10-pixel threshold is
            		// measured in view pixels.
            		pthis.imageMatrix.mapPoints(pthis.tmpPoint);
            		minStrokeDist = EffectPaintView.distance(pthis.tmpPoint[0], pthis.tmpPoint[1], 
            				pthis.tmpPoint[2], pthis.tmpPoint[3]);
            	}
            }
            if (minStrokeDist > 10 || paintView.strokes.isFull()) {
                paintView.flushStrokes();
            }
            float radius = paintView.currentRadius;
            if (Checks.check(pthis.state.paintBitmap != null, "getPaintBitmap is null")) {
	        	if (radius < 1) {
	        		radius = 1;
	        	}
	        	Paint paint;
	        	if (pthis.paintMode == PaintMode.PAINT_COLOR) {
	        		paint = pthis.colorPaint;
	        	} else {
                    paint = pthis.effectPaint;
	        	}
	        	paint.setStrokeWidth(Math.round(radius));
                pthis.colorPaint.setAlpha(pthis.opacity);
                pthis.strokes.add(lastX, lastY, x, y, paint);
            }
        }
    }

    @Override
    public final void onStrokeEnd(float x, float y) {
        paintView.currentRadius = -1;
        if (paintView.drawing) {
            paintView.drawing = false;
            paintView.finishStroke(x, y);
        }
    }
}
