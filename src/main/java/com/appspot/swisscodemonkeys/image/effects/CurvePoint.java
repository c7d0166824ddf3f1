package com.appspot.swisscodemonkeys.image.effects;

/**
 * A point of a tone curve; x and y run from 0 to 1.
 */
public class CurvePoint {
  public final float x;
  public final float y;

  public CurvePoint(float x, float y) {
    this.x = x;
    this.y = y;
  }
}
