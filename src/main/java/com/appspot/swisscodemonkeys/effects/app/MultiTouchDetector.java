/*
 * Detects two-finger pinches and reports begin, scale and end to a ScaleGestureListener. When a
 * second finger lands, each pointer's screen position is tested against the display bounds shrunk
 * by the edge slop. If either pointer is inside that margin, the begin is held back (validSpan)
 * and focus follows the other pointer, with the test repeated on each move until both are clear.
 * Once the listener accepts onScaleBegin, every move recomputes spans and deltas against prevEvent
 * and calls onScale, and a pointer up or cancel calls onScaleEnd and resets. Events lacking a
 * second pointer are caught and make onTouchEvent return false.
 */
package com.appspot.swisscodemonkeys.effects.app;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/** Detects two-finger scale gestures and reports them to a {@link ScaleGestureListener}. */
@SuppressWarnings("unused")
public final class MultiTouchDetector {
  private final ScaleGestureListener listener;
  /**
   * Midpoint of both pointers in view coordinates; it holds the remaining pointer's position while
   * a begin is held back or after a lift, and -1, -1 when both pointers sit in the edge margin.
   */
  public float focusX;
  public float focusY;
  /**
   * -1 marks startSpan, currentSpan and scaleFactor as not yet computed for the current event;
   * getScale fills them lazily.
   */
  private float startSpan;
  private float currentSpan;
  private float scaleFactor;
  /**
   * Milliseconds between the current event and prevEvent.
   */
  private long startTime;
  /**
   * Copy of the event that scale is measured against; it is replaced only when onScale returns
   * true, so movement the listener did not accept keeps accumulating.
   */
  private MotionEvent prevEvent;
  private MotionEvent startEvent;
  /**
   * Average movement of the two pointers since prevEvent.
   */
  float deltaX;
  float deltaY;
  private float startDx;
  private float startDy;
  private float spanDx;
  private float spanDy;
  /**
   * Sum of both pointers' pressures now and in prevEvent, compared before each onScale.
   */
  private float pressureSum;
  private float startPressureSum;
  /**
   * Set from the listener's onScaleBegin result; TouchImageView reads it to stop one-finger
   * panning during a pinch.
   */
  boolean inProgress;
  private final Context context;
  /**
   * True while a begin is held back because a pointer is in the edge margin; onScaleEnd is sent
   * only when it is false.
   */
  private boolean validSpan;
  private final float edgeSlop;
  /**
   * Right and bottom bounds of the edge test, taken from the display size at each pointer down.
   */
  private float maxX;
  private float maxY;

  public MultiTouchDetector(Context context, ScaleGestureListener listener) {
    context = context.getApplicationContext();
    ViewConfiguration config = ViewConfiguration.get(context);

    this.context = context;
    this.listener = listener;
    this.edgeSlop = config.getScaledEdgeSlop();
  }
  
  /**
   * Accepts MotionEvents and dispatches events to a {@link ScaleGestureListener}
   * when appropriate.
   *
   * @param event The event to process
   * @return false if the event could not be read, true otherwise.
   */
  public final boolean onTouchEvent(MotionEvent event) {
    try {
      final int action = event.getAction();

      if (!inProgress) {
        switch (action & MotionEvent.ACTION_MASK) {
          case MotionEvent.ACTION_POINTER_DOWN: {
            final DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            // The full display size is used because the edge test works on raw screen coordinates.
            maxX = metrics.widthPixels - edgeSlop;
            maxY = metrics.heightPixels - edgeSlop;

            // Reset any state left from a previous gesture
            reset();

            // updateSpan reads prevEvent, so it must be set before that call.
            prevEvent = MotionEvent.obtain(event);
            startTime = 0;
            
            updateSpan(event);

            final float edgeSlop = this.edgeSlop;
            final float maxX = this.maxX;
            final float maxY = this.maxY;
            final float x0 = event.getRawX();
            final float y0 = event.getRawY();
            final float x1 = getMidX(event);
            final float y1 = getMidY(event);
            /** True if the first pointer is within the edge slop */
            final boolean p0edge = x0 < edgeSlop || y0 < edgeSlop
                		|| x0 > maxX || y0 > maxY;
            /** True if the second pointer is within the edge slop */
            final boolean p1edge = x1 < edgeSlop || y1 < edgeSlop
            		|| x1 > maxX || y1 > maxY;
            if (p0edge && p1edge) {
            	// Both pointers are on edge.
                focusX = -1;
                focusY = -1;
            	validSpan = true;
            } else if (p0edge) {
                focusX = event.getX(1);
                focusY = event.getY(1);
            	validSpan = true;
            } else if (p1edge) {
                focusX = event.getX(0);
                focusY = event.getY(0);
            	validSpan = true;
            } else {
                validSpan = false;	
                // Begin happens only once both pointers are clear of the margin; if the listener
                // declines, nothing retries until the next pointer down.
                inProgress = listener.onScaleBegin(this);
            }
            break;
          }

          case MotionEvent.ACTION_POINTER_UP:
        	if (validSpan) {
        		// The lifting pointer's index comes from the action bits, and focus moves to the
        		// other of the first two pointers.
        		final int id = (action & MotionEvent.ACTION_POINTER_ID_MASK) >> MotionEvent.ACTION_POINTER_ID_SHIFT;
	            final int index = id == 0 ? 1 : 0;
	            focusX = event.getX(index);
	            focusY = event.getY(index);
        	}
        	break;

          case MotionEvent.ACTION_MOVE:
           // While a begin is held back, each move repeats the edge test; prevEvent stays the
           // pointer-down copy, so the first scale after begin is measured from there.
           if (validSpan) {
        	   final float edgeSlop = this.edgeSlop;
        	   final float maxX = this.maxX;
               final float maxY = this.maxY;
               final float x0 = event.getRawX();
               final float y0 = event.getRawY();
               final float x1 = getMidX(event);
               final float y1 = getMidY(event);
               final boolean p0edge = x0 < edgeSlop || y0 < edgeSlop
                       || x0 > maxX || y0 > maxY;
               final boolean p1edge = x1 < edgeSlop || y1 < edgeSlop
                       || x1 > maxX || y1 > maxY;
               if (p0edge && p1edge) {
                   focusX = -1;
                   focusY = -1;
               } else if (p0edge) {
                   focusX = event.getX(1);
                   focusY = event.getY(1);
               } else if (p1edge) {
                   focusX = event.getX(0);
                   focusY = event.getY(0);
               } else {
                   validSpan = false;
                   inProgress = listener.onScaleBegin(this);
               }
           }
           break;

          default:
            break;
        }
      } else {
        switch (action & MotionEvent.ACTION_MASK) {
          case MotionEvent.ACTION_MOVE:
            // Spans, focus, deltas and pressures are recomputed against prevEvent before the
            // listener sees them.
            updateSpan(event);

            // Only report the scale while the pressure stays above
            // 67% of the previous event's pressure.
            if (pressureSum / startPressureSum > 0.67f) {
              // When onScale returns false, prevEvent is kept, so the next scale is measured over
              // the larger distance.
              final boolean updatePrev = listener.onScale(this);
              if (updatePrev) {
                prevEvent.recycle();
                prevEvent = MotionEvent.obtain(event);
              }
            }

            break;

          case MotionEvent.ACTION_POINTER_UP: {
            updateSpan(event);
            final int id = (action & MotionEvent.ACTION_POINTER_ID_MASK) >> MotionEvent.ACTION_POINTER_ID_SHIFT;
            final int index = id == 0 ? 1 : 0;
            focusX = event.getX(index);
            focusY = event.getY(index);
            // onScaleEnd pairs with onScaleBegin, which ran only after validSpan was cleared.
            if (!validSpan) {
	          listener.onScaleEnd();
	        }
            reset();
            break;
          }

          // Cancel ends the pinch without updating focus.
          case MotionEvent.ACTION_CANCEL:
            if (!validSpan) {
              listener.onScaleEnd();
            }
            reset();
            break;

          default:
            break;
        }
      }
        
      return true;
    } catch (IllegalArgumentException e) {
      return false;
    } catch (ArrayIndexOutOfBoundsException e) {
      return false;
    }
  }

  /** Raw Y of the second pointer. */
  private static float getMidY(MotionEvent event) {
      float y = event.getRawY() - event.getY() + event.getY(1);
      return y;
  }

  /** Raw X of the second pointer. */
  private static float getMidX(MotionEvent event) {
      float x = event.getRawX() - event.getX() + event.getX(1);
      return x;
  }

/**
 * Recycles both event copies and clears both flags; it runs before a new gesture and after one
 * ends, and focus and span fields are left as they were.
 */
private void reset() {
    if (prevEvent != null) {
      prevEvent.recycle();
      prevEvent = null;
    }
    if (startEvent != null) {
      startEvent.recycle();
      startEvent = null;
    }
    validSpan = false;
    inProgress = false;
  }

/** Returns the estimated scaling factor. */
  public final float getScale() {
      // startSpan is filled from the current event's pointer distance and currentSpan from
      // prevEvent's, so the factor is current over previous; e.g. 120 px now and 100 px before
      // give 1.2.
      if (scaleFactor == -1) {
          if (startSpan == -1) {
        	  startSpan = (float) Math.sqrt(spanDx * spanDx + spanDy * spanDy);
          }
          float sp1 = startSpan;
          if (currentSpan == -1) {
        	  currentSpan = (float) Math.sqrt(startDx * startDx + startDy * startDy);
          }
          scaleFactor = sp1 / currentSpan; 
      }
      return scaleFactor;
  }

  /**
   * prevEvent must be non-null and both events need two pointers; e.g. pointers at (100,100) and
   * (300,100) give spanDx 200 and focus (200,100).
   */
  private void updateSpan(MotionEvent event) {
    if (startEvent != null) {
      startEvent.recycle();
    }
    startEvent = MotionEvent.obtain(event);
    startSpan = currentSpan = scaleFactor = -1;

    // Previous
    final MotionEvent prev = prevEvent;
	final float prevX0 = prev.getX(0);
	final float prevY0 = prev.getY(0);
	final float prevX1 = prev.getX(1);
	final float prevY1 = prev.getY(1);
	
	// Current
	final float currX0 = event.getX(0);
	final float currY0 = event.getY(0);
	final float currX1 = event.getX(1);
	final float currY1 = event.getY(1);

    startDx = prevX1 - prevX0;
    startDy = prevY1 - prevY0;
    spanDx = currX1 - currX0;
    spanDy = currY1 - currY0;
    focusX = currX0 + spanDx * 0.5f;
    focusY = currY0 + spanDy * 0.5f;

    
    startTime = event.getEventTime() - prev.getEventTime();
    pressureSum = event.getPressure(0) + event.getPressure(1);
    startPressureSum = prev.getPressure(0) + prev.getPressure(1);
    // Averages both pointers' movement, e.g. +10 and +20 give 15.
    deltaX = (currX0 - prevX0 + currX1 - prevX1) * 0.5f;
    deltaY = (currY0 - prevY0 + currY1 - prevY1) * 0.5f;
}
}
