package com.cm.base.ui.view;

import android.view.View;

public interface IBaseViewHolder<T> {

    /**
     * Receives the row view; AbsViewHolder can look up child views only after this.
     */
    void bindView(View convertView);

    /**
     * 在此可以处理绑定Adapter的View
     * @param t 视图里所有数据T
     * @param position 当前点击视图所在位置
     * @param mode 适配器子视图模式
     * */
    void bindData(T t, int position, Object... mode);
}
