package com.cm.plugin.gameassistant.setting.viewinterface;

/**
 * 辅助引导悬浮窗
 */
public interface ISGameAssistGuideView extends ISGameFloatView {
}
