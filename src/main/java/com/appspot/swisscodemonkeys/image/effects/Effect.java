package com.appspot.swisscodemonkeys.image.effects;

/**
 * A named image effect. The constants in ImageEffects are prototypes: create() gives a fresh
 * instance to configure and use.
 */
public abstract class Effect {

  private final String uniqueNamespace;

  public Effect(String uniqueNamespace) {
    this.uniqueNamespace = uniqueNamespace;
  }

  /**
   * Returns a new instance of this effect's class made through its (String) constructor with the
   * same name, so no state is shared with this one.
   */
  public Effect create() {
    try {
      return getClass().getConstructor(String.class).newInstance(uniqueNamespace);
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException(e);
    }
  }
}
