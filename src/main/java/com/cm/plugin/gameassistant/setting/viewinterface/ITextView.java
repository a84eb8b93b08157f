package com.cm.plugin.gameassistant.setting.viewinterface;

/**
 * Text control interface; setText takes any CharSequence, not only String.
 */
public interface ITextView extends IView {
    /**
     * 设置文本
     *
     * @param text 文本
     */
    void setText(CharSequence text);
}
