/*
 * Declares a view whose entry animation callers can start.
 */
package com.cm.game.launcher.widget.interfaces;

import com.cm.base.ui.view.IViewInit;

public interface IAnimView extends IViewInit {
    void startViewAnim();
}
