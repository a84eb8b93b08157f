/*
 * Reports a swipe's outcome: a dismissal with its SwipeInfo, or a cancel.
 */
package com.dorvonix.swipedismiss;

import android.view.ViewGroup;

public interface OnDismissCallback {

  public void onDismiss(ViewGroup listView, SwipeInfo dismissSwipe);

  public void onCancel(ViewGroup listView);
}
