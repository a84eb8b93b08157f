package com.dorvonix.util;

/**
 * An adapter that can insert an item at a given position.
 */
public interface Insertable<T> {

  void add(int index, T item);
}
