/*
 * Holds two fixed integer version constants that other code can read.
 */
package com.cm.plugin.gameassistant.luahelper;

public class LuaConfig {
	public final static int LUA_VIEW_VERSION = 0;
	public final static int LUA_SDK_VERSION = 2;
}
