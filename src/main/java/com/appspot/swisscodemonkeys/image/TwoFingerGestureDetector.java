package com.appspot.swisscodemonkeys.image;

import android.content.Context;
import android.view.MotionEvent;

/**
 * This class accepts touch events through its
 * {@link #onTouchEvent(MotionEvent)} method and notifies its listener of
 * two-finger gestures, exposing:
 * <ul>
 * <li>the rotation since the last update (in radians)</li>
 * <li>the focus x</li>
 * <li>the focus y</li>
 * </ul>
 */
public final class TwoFingerGestureDetector {

  private float pressure;

  private long startTime;

  private float previousPressure;

  private float initialAngle;

  private float previousAngle;

  public float focusX;

  public float focusY;

  private boolean gestureStarted;

  public float angleDelta;

  private float angle;

  private boolean gestureActive;

  private final GestureListener listener;

  private final Context appContext;

  public TwoFingerGestureDetector(Context context, GestureListener listener) {
    appContext = context.getApplicationContext();
    this.listener = listener;
  }

  /**
   * Angle in radians of the line from the first pointer to the second, in (-pi, pi].
   */
  private static float angleBetween(float x1, float y1, float x2, float y2) {
    return (float) Math.atan2((y2 - y1), (x2 - x1));
  }

  private void endGesture() {
    gestureActive = false;
    if (gestureStarted) {
      gestureStarted = false;
      listener.onGestureEnd();
    }
  }

  /**
   * Reads pointer index 1, so the event must carry a second pointer.
   */
  private void updateFromEvent(MotionEvent event) {
    final float x0 = event.getX(0);
    final float y0 = event.getY(0);
    final float x1 = event.getX(1);
    final float y1 = event.getY(1);

    previousAngle = angle;
    angle = angleBetween(x0, y0, x1, y1);
    // The delta is not wrapped, so crossing the pi boundary jumps, e.g. 3.1 to -3.1 gives -6.2.
    angleDelta = angle - previousAngle;

    focusX = (x0 + x1) / 2;
    focusY = (y0 + y1) / 2;
  }

  /**
   * Accepts MotionEvents and dispatches two-finger gestures to the listener.
   *
   * @param event
   * @return false if the pointers of the event could not be read, true
   *         otherwise.
   */
  public boolean onTouchEvent(MotionEvent event) {
    try {
      final int action = event.getAction();
      if (!gestureActive) {
        // The mask keeps the action code and drops the pointer index bits.
        switch (action & MotionEvent.ACTION_MASK) {
          case MotionEvent.ACTION_POINTER_DOWN:
            initialAngle = angleBetween(event.getX(0), event.getY(0),
                event.getX(1), event.getY(1));
            pressure = event.getPressure(0)+event.getPressure(1);
            startTime = event.getEventTime();
            updateFromEvent(event);
            gestureActive = true;
            // If the listener returns false, the gesture is tracked but gets no progress events,
            // and onGestureEnd comes only on cancel.
            gestureStarted = listener.onGestureBegin(this);
            break;
          case MotionEvent.ACTION_MOVE:
            break;
        }
      } else {
        switch (action & MotionEvent.ACTION_MASK) {
          case MotionEvent.ACTION_MOVE:
            if (gestureStarted) {
              previousPressure = pressure;
              pressure = event.getPressure(0)+event.getPressure(1);
              // a threshold
              if (pressure / previousPressure > 0.67f) {
                updateFromEvent(event);
                listener.onGestureProgress(this);
              }
            }
            break;
          case MotionEvent.ACTION_POINTER_UP:
            endGesture();

            // Index of the lifted pointer. Focus moves to the other one, assuming exactly two
            // pointers.
            int id = (action & MotionEvent.ACTION_POINTER_ID_MASK) >> MotionEvent.ACTION_POINTER_ID_SHIFT;
            id = (id == 0) ? 1 : 0;
            focusX = event.getX(id);
            focusY = event.getY(id);
            break;
          case MotionEvent.ACTION_CANCEL:
            // endGesture notifies a started gesture; one the listener refused hears the end here.
            if (!gestureStarted) {
              listener.onGestureEnd();
            }
            endGesture();
            break;
        }
      }
    } catch (IllegalArgumentException e) {
      return false;
    }

    return true;
  }
}
