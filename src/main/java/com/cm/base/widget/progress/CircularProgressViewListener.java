/*
 * Callbacks reporting a circular progress view's reset, mode switch, progress steps and end of
 * updates.
 */
package com.cm.base.widget.progress;

public interface CircularProgressViewListener {

    public void onAnimationReset();

    public void onModeChanged(boolean isIndeterminate);

    public void onProgressUpdate(float progress);

    public void onProgressUpdateEnd(float progress);
}
