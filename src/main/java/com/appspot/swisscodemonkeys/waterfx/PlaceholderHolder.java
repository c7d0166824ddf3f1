/*
 * Public class with no members and no behaviour.
 */
package com.appspot.swisscodemonkeys.waterfx;

public final class PlaceholderHolder {
}
