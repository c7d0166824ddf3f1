package com.appspot.swisscodemonkeys.gallery.controller;

/**
 * Tells which entry of a list is the selected one.
 */
public interface SelectionState {

    boolean isSelected(int index);

}
