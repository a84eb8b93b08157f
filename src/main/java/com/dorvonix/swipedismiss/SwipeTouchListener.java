package com.dorvonix.swipedismiss;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

import com.dorvonix.TouchEventHandler;
import com.dorvonix.util.ListViewWrapper;

/**
 * Follows a horizontal swipe on an item of the list. A swipe that ends past half the item's width,
 * or with a fling in its direction, is reported to afterViewFling with SwipeInfo.TYPE_LEFT or
 * TYPE_RIGHT; any other swipe is reported to afterCancelSwipe. Set it as the list's OnTouchListener.
 */
public abstract class SwipeTouchListener implements View.OnTouchListener, TouchEventHandler {

  private final ListViewWrapper mListViewWrapper;
  private final int mSlop;
  private final int mMinFlingVelocity;

  private RecyclerView.ViewHolder mViewHolder;
  private VelocityTracker mVelocityTracker;
  private float mDownX;
  private float mDownY;
  private boolean mSwiping;

  protected SwipeTouchListener(ListViewWrapper listViewWrapper) {
    mListViewWrapper = listViewWrapper;
    ViewConfiguration vc = ViewConfiguration.get(listViewWrapper.getListView().getContext());
    mSlop = vc.getScaledTouchSlop();
    mMinFlingVelocity = vc.getScaledMinimumFlingVelocity();
  }

  public ListViewWrapper getListViewWrapper() {
    return mListViewWrapper;
  }

  @Override
  public boolean onTouch(View view, MotionEvent event) {
    return onTouchEvent(event);
  }

  @Override
  public boolean isInteracting() {
    return mSwiping;
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    switch (event.getActionMasked()) {
      case MotionEvent.ACTION_DOWN:
        return handleDown(event);
      case MotionEvent.ACTION_MOVE:
        return handleMove(event);
      case MotionEvent.ACTION_UP:
        return handleUp(event);
      case MotionEvent.ACTION_CANCEL:
        if (mSwiping) {
          mViewHolder.itemView.setTranslationX(0);
          afterCancelSwipe(mViewHolder);
        }
        reset();
        return false;
      default:
        return false;
    }
  }

  private boolean handleDown(MotionEvent event) {
    RecyclerView listView = mListViewWrapper.getListView();
    View child = listView.findChildViewUnder(event.getX(), event.getY());
    if (child == null) {
      return false;
    }
    mViewHolder = listView.getChildViewHolder(child);
    mDownX = event.getX();
    mDownY = event.getY();
    mVelocityTracker = VelocityTracker.obtain();
    mVelocityTracker.addMovement(event);
    return false;
  }

  private boolean handleMove(MotionEvent event) {
    if (mViewHolder == null) {
      return false;
    }
    mVelocityTracker.addMovement(event);
    float deltaX = event.getX() - mDownX;
    float deltaY = event.getY() - mDownY;
    if (!mSwiping && Math.abs(deltaX) > mSlop && Math.abs(deltaX) > Math.abs(deltaY)) {
      mSwiping = true;
      mListViewWrapper.getListView().requestDisallowInterceptTouchEvent(true);
    }
    if (mSwiping) {
      mViewHolder.itemView.setTranslationX(deltaX);
    }
    return mSwiping;
  }

  private boolean handleUp(MotionEvent event) {
    if (!mSwiping) {
      reset();
      return false;
    }
    mVelocityTracker.addMovement(event);
    mVelocityTracker.computeCurrentVelocity(1000);
    float deltaX = event.getX() - mDownX;
    float velocityX = mVelocityTracker.getXVelocity();
    View view = mViewHolder.itemView;
    boolean dismiss = Math.abs(deltaX) > view.getWidth() / 2
        || (Math.abs(velocityX) >= mMinFlingVelocity && velocityX * deltaX > 0);
    view.setTranslationX(0);
    if (dismiss) {
      afterViewFling(mViewHolder, deltaX > 0 ? SwipeInfo.TYPE_RIGHT : SwipeInfo.TYPE_LEFT);
    } else {
      afterCancelSwipe(mViewHolder);
    }
    reset();
    return true;
  }

  private void reset() {
    if (mVelocityTracker != null) {
      mVelocityTracker.recycle();
      mVelocityTracker = null;
    }
    mViewHolder = null;
    mSwiping = false;
  }

  protected abstract void afterCancelSwipe(RecyclerView.ViewHolder viewHolder);

  protected abstract void afterViewFling(RecyclerView.ViewHolder viewHolder, int direction);
}
