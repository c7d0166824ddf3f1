package com.appspot.swisscodemonkeys.image.effects;

/**
 * Builds a 256-entry lookup table from a tone curve.
 */
public class CurveBuilder {

  /** How far setStrength(1) moves the quarter points of the S-curve. */
  private static final float BEND = 0.1f;

  /** The curve's points, in ascending x. */
  public CurvePoint[] points = { new CurvePoint(0, 0), new CurvePoint(1, 1) };

  /**
   * Sets an S-curve that darkens the lower and brightens the upper quarter for a positive strength
   * and flattens for a negative one; 0 is the identity.
   */
  public void setStrength(float strength) {
    points = new CurvePoint[] {
        new CurvePoint(0, 0),
        new CurvePoint(0.25f, 0.25f - BEND * strength),
        new CurvePoint(0.75f, 0.75f + BEND * strength),
        new CurvePoint(1, 1)
    };
  }

  /**
   * Maps each value 0..255 linearly between the points around it (outside them, the nearest
   * point's y), scaled back to 0..255 and clamped.
   */
  public int[] buildTable() {
    int[] table = new int[256];
    int k = 0;
    for (int i = 0; i < 256; i++) {
      float x = i / 255f;
      while (k < points.length - 2 && x > points[k + 1].x) {
        k++;
      }
      CurvePoint p0 = points[k];
      CurvePoint p1 = points[Math.min(k + 1, points.length - 1)];
      float y;
      if (x <= p0.x) {
        y = p0.y;
      } else if (x >= p1.x) {
        y = p1.y;
      } else {
        y = p0.y + (p1.y - p0.y) * (x - p0.x) / (p1.x - p0.x);
      }
      table[i] = Math.max(0, Math.min(255, Math.round(y * 255)));
    }
    return table;
  }
}
