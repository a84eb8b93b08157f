package com.cm.game.launcher.logic.acceleration;

/**
 * One step of the acceleration flow. Subclasses of AbsAcceleraction get init() called from its
 * constructor.
 */
public interface IAcceleration {
    
    /**
     * 功能说明:
     * 初始化
     */
    void init();
    
    /**
     * 功能说明:
     * 开始
     */
    void start();
    
    /**
     * 功能说明:
     * 退出
     */
    void exit();
    
    /**
     * 功能说明:
     * 设置回调
     */
    void setCallback(IAcceleractionCallback callback);
}
