package com.dorvonix.util;

import android.support.v7.widget.RecyclerView;

/**
 * Holds the list that the swipe listeners work on.
 */
public class ListViewWrapper {

  private final RecyclerView mRecyclerView;

  public ListViewWrapper(RecyclerView recyclerView) {
    mRecyclerView = recyclerView;
  }

  public RecyclerView getListView() {
    return mRecyclerView;
  }
}
