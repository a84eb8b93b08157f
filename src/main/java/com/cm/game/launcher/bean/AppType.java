/*
 * Integer codes classifying an installed app as game, China-only game or non-game.
 */
package com.cm.game.launcher.bean;

public class AppType {
    public static final int APPTYPE_UNKNOWN = 0;
    public static final int APPTYPE_GAME = 1;
    public static final int APPTYPE_GAME_CN_ONLY = 2;//中国特有游戏

    public static final int APPTYPE_NOT_GAME = 4;
}
