/*
 * Plain mutable record adding per-game usage data to ApkInfoBean's fields; setters store values as
 * given, with no validation and no link between fields, so callers must keep counts and times
 * consistent.
 */
package com.cm.game.launcher.bean;

public class GameInfoBean extends ApkInfoBean {
    private int mUsedCounts; // 游戏启动次数
    private int mGameType;//游戏类型
    private int mContinueDay;// 连续几天使用该游戏
    private long mLastUsedTime;// 游戏最后一次使用时间 毫秒数
    private long mLastUpdateTime;//apk最后一次更新时间 毫秒数


    /**
     * 游戏启动次数
     */
    public int getUsedCounts() {
        return mUsedCounts;
    }

    /**
     * Negative or zero counts are accepted unchanged.
     */
    public void setUsedCounts(int counts) {
        mUsedCounts = counts;
    }


    public int getGameType() {
        return mGameType;
    }

    public void setGameType(int mGameType) {
        this.mGameType = mGameType;
    }

    /**
     * 连续几天用该游戏
     */
    public int getContinueDay() {
        return mContinueDay;
    }

    public void setContinueDay(int day) {
        mContinueDay = day;
    }

    public long getLastUsedTime() {
        return mLastUsedTime;
    }

    public void setLastUsedTime(long mLastUsedTime) {
        this.mLastUsedTime = mLastUsedTime;
    }

    public long getLastUpdateTime() {
        return mLastUpdateTime;
    }

    /**
     * Held separately from mLastUsedTime; updating one never changes the other.
     */
    public void setLastUpdateTime(long mLastUpdateTime) {
        this.mLastUpdateTime = mLastUpdateTime;
    }

}
