/*
 * UI feedback contract for toasts, tip dialogs whose outcome reaches TipCallback as an action code
 * plus object, and a loading dialog to show and hide.
 */
package com.cm.base.ui.view;

public interface ITipBaseUI {

    void showToast(String msg, boolean longShow);

    void showTipDialog(String title, String msg, TipCallback callback);

    /**
     * 显示加载框
     */
    void showLoadingDialog();

    /**
     * 隐藏加载框
     */
    void hideLoadingDialog();

    /**
     * 需要回调方法销毁时实现此方法做显示框的处理
     *
     */
    void onTipDestroy();

    /**
     * 回调
     *
     */
    interface TipCallback {
        void onTipCallback(int action, Object obj);
    }
}
