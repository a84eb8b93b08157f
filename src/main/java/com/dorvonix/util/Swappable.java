package com.dorvonix.util;

/**
 * An adapter whose items can change places.
 */
public interface Swappable {

  void swapItems(int positionOne, int positionTwo);
}
