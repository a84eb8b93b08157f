/*
 * Exposes Java objects to Lua as global functions. bindClass creates an instance with the
 * no-argument constructor and passes it to bindObject, which wraps it in a JavaFunction that
 * returns it, and bindFunc registers that function under the given name.
 */
package com.cm.plugin.gameassistant.luahelper;

import org.keplerproject.luajava.JavaFunction;
import org.keplerproject.luajava.LuaException;
import org.keplerproject.luajava.LuaState;

/**
 * 将java对象绑定为lua全局函数
 */
public class LuaBinder {
	private LuaState L;

	public LuaBinder(LuaState tempL) {
		this.L = tempL;
	}

	public void bindClass(String funName, Class<?> clazz) {
		try {
			Object obj = clazz.newInstance();
			bindObject(funName, obj);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 注册一个lua函数，调用时返回该对象
	public void bindObject(String funName, final Object obj) {
		JavaFunction fun = new JavaFunction(this.L) {

			@Override
			public int execute() throws LuaException {
				// Returning 1 tells Lua that one result, the bound object, was pushed.
				this.L.pushJavaObject(obj);
				return 1;
			}
		};
		bindFunc(funName, fun);
	}

	public void bindFunc(String funName, JavaFunction fun) {
		try {
			fun.register(funName);
		} catch (LuaException e) {
			e.printStackTrace();
		}
	}
}
