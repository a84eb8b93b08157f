/*
 * Image view contract that adds nothing to the IView members.
 */
package com.cm.plugin.gameassistant.setting.viewinterface;

public interface IImageView extends IView {
}
