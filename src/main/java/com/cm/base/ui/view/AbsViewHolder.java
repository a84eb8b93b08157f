/*
 * Keeps the root view handed to bindView(View), then runs the subclass's no-argument bindView() so
 * it can look up child views.
 */
package com.cm.base.ui.view;

import android.view.View;

public abstract class AbsViewHolder<T> implements IBaseViewHolder<T> {


    private View mRootView = null;

    @Override
    public final void bindView(View convertView) {
        this.mRootView = convertView;
        bindView();
    }

    public abstract void bindView();

    public <T extends View> T findViewById(int resId) {
        // Returns null until bindView(View) stores a root.
        return mRootView == null ? null : mRootView.findViewById(resId);
    }
}
