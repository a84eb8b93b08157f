/*
 * Records click mappings from a view ID to a type code and a source ID, kept in static maps that
 * every instance shares. addOnClickInterceptId writes to two maps keyed by the same view ID, and
 * addMyPageOnclickInterceptId writes to a third. onInterceptClick returns false for every view.
 */
package com.cm.base.listener;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

public class OnClickInterceptListenerImpl implements IOnClickListenerIntercept {
    public static final int THUMB_UP_DOWN = 1;
    public static final int POST_CARD = 2;
    public static final int POST_COMMENT = 3;
    public static final int FOCUS = 4;
    public static final int CHAT_ROOM = 5;
    public static final int HEADER_LOGIN_CARD = 6;
    public static final int MY_JOINED_TOPIC = 7;
    public static final int MY_POST_CARD = 8;
    public static final int MY_POST_COMMENT = 9;
    public static final int MY_THUMB_UP_CONTENT = 10;
    public static final int MY_FOCUSED_TOPIC = 11;
    public static final int PIC_SELECT = 12;

    /**
     * The my-page source codes are a separate numbering that overlaps the type codes above;
     * FEEDBACK is 7 and UPDATE is 8, out of declaration order.
     */
    public static final int MY_PAGE_LOGIN_HEADER = 1;//登录
    public static final int MY_PAGE_JOINED_TOPIC = 2;//已加入的主题
    public static final int MY_PAGE_FOCUSED_TOPIC = 3;//关注的主题
    public static final int MY_PAGE_POST_CARD = 4; //发布的卡片
    public static final int MY_PAGE_POST_COMMENT = 5; // 发布的评论
    public static final int MY_PAGE_THUMB_UP_TOPIC = 6; // 点赞的主题
    public static final int MY_PAGE_UPDATE = 8; // 检测更新
    public static final int MY_PAGE_FEEDBACK = 7; // 吐槽
    public static final int MY_PAGE_ABOUT = 9; // 关于
    /**
     * Static, so mappings added through any instance are visible to all instances.
     */
    private static Map<Integer, Integer> mOnClickInterceptIds = new HashMap<>();
    /**
     * Holds the source ID under the same view ID key as the type map; addOnClickInterceptId writes
     * both maps together.
     */
    private static Map<Integer, Integer> mSourceIds = new HashMap<>();
    private static Map<Integer, Integer> mMyPageSourceIds = new HashMap<>();

    @Override
    public boolean onInterceptClick(View v) {
        return false;
    }

    @Override
    public void addOnClickInterceptId(int viewId, int type, int sourceId) {
        // HashMap.put replaces any existing entry for viewId, so the latest registration wins in
        // both maps.
        mOnClickInterceptIds.put(viewId, type);
        mSourceIds.put(viewId, sourceId);
    }

    @Override
    public void addMyPageOnclickInterceptId(int viewId, int sourceId) {
        // Kept apart from mSourceIds, so one view ID can hold a different source in each map.
        mMyPageSourceIds.put(viewId, sourceId);
    }
}
