package com.dorvonix;

import android.view.MotionEvent;

/** This interface should be implemented by objects that handle touch event. */
public interface TouchEventHandler {
	
  /**
   * Receives each touch event and returns whether it was handled.
   */
  public boolean onTouchEvent(MotionEvent ev);

  /** Returns true if the object is interacting with a touch event. */
  public boolean isInteracting();
}
