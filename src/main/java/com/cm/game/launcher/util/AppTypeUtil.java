/*
 * Tells whether an app-type bit mask marks a game: bit 0 always counts, and bit 1 counts only when
 * isCNVersion is true, so a mask of 2 is a game only then.
 */
package com.cm.game.launcher.util;

public class AppTypeUtil {

    /**
     * 判断是否是游戏
     * 游戏定义：rpg 或 射击
     */
    public static boolean isGame(int apptype, boolean isCNVersion) {
        boolean isGame = false;

        isGame = (apptype & 0x1) != 0 ? true : isGame;//海外rpg游戏的判断标注
        if (!isGame && isCNVersion) {
            isGame = (apptype & 0x2) != 0 ? true : isGame;//国内射击游戏
        }

        return isGame;
    }
}
