package com.cm.game.launcher.service.game.interfaces;

/**
 * 检测游戏运行的listener
 */
public interface ICheckGameStateListener {
    /**
     * @return 是否继续
     */
    boolean onCheckRunning(boolean isBgComplete, boolean isChangeToAppComplete);

    /**
     * 当开始逻辑
     */
    void onStart();

    /**
     * 当停止逻辑
     */
    void onStop();
}
