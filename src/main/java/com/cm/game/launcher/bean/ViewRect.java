/*
 * Mutable rectangle of four public int edges, all defaulting to 0.
 */
package com.cm.game.launcher.bean;

import com.cm.base.bean.BaseBean;

public class ViewRect extends BaseBean {
    public int top;
    public int right;
    public int bottom;
    public int left;
}
