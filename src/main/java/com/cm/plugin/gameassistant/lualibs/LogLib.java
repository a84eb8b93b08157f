/*
 * Lets Lua scripts log through LogUtils at five levels; each method converts the LuaValue message
 * with toString and passes it on under the given tag.
 */
package com.cm.plugin.gameassistant.lualibs;

import com.cm.plugin.gameassistant.luahelper.LuaValue;
import com.cm.plugin.gameassistant.util.LogUtils;

/**
 * 用于输出Log
 */
public class LogLib {
    
	public void d(String tag, LuaValue msg) {
		LogUtils.d(tag, msg.toString());
	}
	
	public void v(String tag, LuaValue msg) {
		LogUtils.v(tag, msg.toString());
	}
	
	public void w(String tag, LuaValue msg) {
		LogUtils.w(tag, msg.toString());
	}
	
	public void i(String tag, LuaValue msg) {
		LogUtils.i(tag, msg.toString());
	}
	
	public void e(String tag, LuaValue msg) {
		LogUtils.e(tag, msg.toString());
	}
}
