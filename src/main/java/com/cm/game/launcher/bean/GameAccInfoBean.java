/*
 * Chained-setter bean describing one game's package, description text, body, grid and icon bitmap
 * byte arrays, animation flags and screen position; each setter returns this.
 */
package com.cm.game.launcher.bean;

import com.cm.base.bean.BaseBean;

public class GameAccInfoBean extends BaseBean {
    /**
     * 按位设置标志位
     */
    public static final int ANIM_TYPE_BTN = 1 ; // 使用button view的背景绘制动画
    /**
     * Distinct bits, so both can be OR-ed into animType, e.g. 1 | 2 gives 3.
     */
    public static final int ANIM_TYPE_GRID = 2 ; // 使用grid view的背景绘制动画

    private String pkgName;
    private String gameDescText;
    private byte[] bodyBitmapBytes;
    private byte[] gridBitmapBytes;
    private byte[] gameIconBitmapBytes;

    /**
     * Defaults to button-background animation.
     */
    private int animType = ANIM_TYPE_BTN ;
    /**
     * Null until setViewRect runs.
     */
    private ViewRect viewRect;

    public String getPkgName() {
        return pkgName;
    }

    public GameAccInfoBean setPkgName(String pkgName) {
        this.pkgName = pkgName;
        return this;
    }

    public String getGameDescText() {
        return gameDescText;
    }

    public GameAccInfoBean setGameDescText(String gameDescText) {
        this.gameDescText = gameDescText;
        return this;
    }

    public byte[] getBodyBitmapBytes() {
        return bodyBitmapBytes;
    }

    public GameAccInfoBean setBodyBitmapBytes(byte[] bodyBitmapBytes) {
        this.bodyBitmapBytes = bodyBitmapBytes;
        return this;
    }

    public byte[] getGridBitmapBytes() {
        return gridBitmapBytes;
    }

    public GameAccInfoBean setGridBitmapBytes(byte[] gridBitmapBytes) {
        this.gridBitmapBytes = gridBitmapBytes;
        return this;
    }

    public byte[] getGameIconBitmapBytes() {
        return gameIconBitmapBytes;
    }

    public GameAccInfoBean setGameIconBitmapBytes(byte[] gameIconBitmapBytes) {
        this.gameIconBitmapBytes = gameIconBitmapBytes;
        return this;
    }

    public int getAnimType() {
        return animType;
    }

    public GameAccInfoBean setAnimType(int animType) {
        this.animType = animType;
        return this;
    }

    public ViewRect getViewRect() {
        return viewRect;
    }

    /**
     * Always replaces viewRect with a fresh one: element 0 becomes left and element 1 top, so {40,
     * 120} gives left 40, top 120. Null leaves all four sides 0; right and bottom are never set;
     * an array shorter than two throws ArrayIndexOutOfBoundsException.
     */
    public GameAccInfoBean setViewRect(int[] location) {
        this.viewRect = new ViewRect();
        if (location != null) {
            this.viewRect.top = location[1];
            this.viewRect.left = location[0];
        }
        return this;
    }
}
