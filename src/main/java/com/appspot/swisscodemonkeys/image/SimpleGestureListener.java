/*
 * No-op GestureListener to subclass; it accepts every gesture by default, so the detector reports
 * progress.
 */
package com.appspot.swisscodemonkeys.image;

public class SimpleGestureListener implements GestureListener {
  @Override
  public boolean onGestureBegin(TwoFingerGestureDetector detector) {
    return true;
  }

  @Override
  public void onGestureProgress(TwoFingerGestureDetector detector) {
  }

  @Override
  public void onGestureEnd() {
  }
}
