/*
 * Callbacks for a two-finger gesture; the begin result decides whether progress is reported.
 */
package com.appspot.swisscodemonkeys.image;

public interface GestureListener {
  boolean onGestureBegin(TwoFingerGestureDetector detector);

  void onGestureProgress(TwoFingerGestureDetector detector);

  void onGestureEnd();
}
