package com.appspot.swisscodemonkeys.image.effects;

/**
 * A run of rows from start to end.
 */
public class Span {
  public int start;
  public int end;
}
