package com.appspot.swisscodemonkeys.image.effects;

import java.util.Arrays;

/**
 * A stack of spans whose Span objects are kept and reused; top is -1 when it is empty.
 */
public class EdgeStack {
  public int top = -1;
  public Span[] spans = new Span[16];

  public Span push(int start, int end) {
    top++;
    if (top == spans.length) {
      spans = Arrays.copyOf(spans, spans.length * 2);
    }
    if (spans[top] == null) {
      spans[top] = new Span();
    }
    Span span = spans[top];
    span.start = start;
    span.end = end;
    return span;
  }
}
