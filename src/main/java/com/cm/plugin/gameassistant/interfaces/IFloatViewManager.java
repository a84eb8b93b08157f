package com.cm.plugin.gameassistant.interfaces;

/**
 * Expose some function of Tools floating window.
 */
public interface IFloatViewManager {

}
