package com.dorvonix.swipedismiss;

/**
 * Lets the owner refuse dismissal of single items by id and position.
 */
public interface DismissableManager {

  /**
   * Returns whether the item with the given {@code id} at the given {@code position} can be dismissed.
   *
   * @param id The id of the item.
   * @param position The position of the item.
   *
   * @return true if the item can be dismissed.
   */
  public boolean isDismissable(long id, int position);
}
