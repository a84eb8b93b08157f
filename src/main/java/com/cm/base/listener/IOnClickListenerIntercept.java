package com.cm.base.listener;

import android.view.View;

/**
 * Maps view IDs to page IDs; onInterceptClick reports whether a given click is intercepted.
 */
public interface IOnClickListenerIntercept {

    /**
     * 请求ID和类型的映射
     *
     * @param viewId 请求ID
     * @param type 二级界面ID
     * @param sourceId 一级界面ID
     */
    void addOnClickInterceptId(int viewId, int type, int sourceId);

    /**
     * 我的页面请求ID和类型的映射
     *
     * @param viewId 请求ID
     * @param sourceId 一级界面ID
     */
    void addMyPageOnclickInterceptId(int viewId, int sourceId);

    /**
     * 拦截ID
     */
    boolean onInterceptClick(View v);

}
