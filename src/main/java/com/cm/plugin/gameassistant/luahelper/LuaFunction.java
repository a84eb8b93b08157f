/*
 * Wraps a Lua function reference so Java can call it. call forwards the arguments and the expected
 * result count to the held LuaObject, and returns null when none is held.
 */
package com.cm.plugin.gameassistant.luahelper;

import org.keplerproject.luajava.LuaException;
import org.keplerproject.luajava.LuaObject;

public class LuaFunction extends LuaValue {
	LuaObject obj;

	public LuaFunction(LuaObject o) {
		type = TFUNCTION;
		obj = o;
	}
	
	public static LuaFunction valueOf(LuaObject o){
		return new LuaFunction(o);
	}

	public Object[] call(Object[] args, int nres) throws LuaException {
		if (obj != null) {
			return obj.call(args, nres);
		}
		return null;
	}
}
