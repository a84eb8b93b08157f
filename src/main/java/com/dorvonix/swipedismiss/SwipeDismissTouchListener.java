/*
 * Turns the swipe results of SwipeTouchListener into dismiss callbacks. A fling becomes onDismiss
 * with the holder's position and direction wrapped in SwipeInfo, and a cancelled swipe becomes
 * onCancel.
 */
package com.dorvonix.swipedismiss;

import android.view.View;

import com.dorvonix.util.ListViewWrapper;
import android.support.v7.widget.RecyclerView;

public class SwipeDismissTouchListener extends SwipeTouchListener {

  private final OnDismissCallback mCallback;

  public SwipeDismissTouchListener(ListViewWrapper listViewWrapper, OnDismissCallback callback) {
    super(listViewWrapper);
    mCallback = callback;
  }

  @Override
  protected void afterCancelSwipe(RecyclerView.ViewHolder mViewHolder) {
    mCallback.onCancel(getListViewWrapper().getListView());
  }

  @Override
  protected void afterViewFling(RecyclerView.ViewHolder viewHolder, int direction) {
    // A null holder leaves nothing to dismiss, so no callback runs.
    if (viewHolder == null) {
      return;
    }
    performDismiss(viewHolder.itemView, viewHolder.getPosition(), direction);
  }

  protected void performDismiss(View view, int position, int direction) {
    mCallback.onDismiss(getListViewWrapper().getListView(), new SwipeInfo(position, direction));
  }
}
