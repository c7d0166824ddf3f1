/*
 * A mutable float holder: the constructor and setValue store any value as given, without checks.
 */
package com.appspot.swisscodemonkeys.image.effects;

/**
 * A numeric setting of an effect.
 */
public class EffectParameter {
  private float value;

  public EffectParameter(float value) {
    this.value = value;
  }

  public void setValue(float value) {
    this.value = value;
  }

  public float getValue() {
    return value;
  }
}
