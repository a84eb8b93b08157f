/*
 * Converts values between the Lua stack and the LuaValue wrappers. pushLuaValueObject writes a
 * wrapper onto the stack, recursing into tables. toLuaValue and toLuaTable read a stack slot back.
 * checkParamType applies that reading for parameters declared as wrapper types.
 */
package com.cm.plugin.gameassistant.luahelper;

import java.util.Map;

import org.keplerproject.luajava.LuaState;

/**
 * LuaValue的底层处理
 */
public class LuaValueHelper {


	/*
	 * 返回结果堆栈 将返回结果压入堆栈
	 */
	public static void pushLuaValueObject(LuaState L, LuaValue v) {

		// Each handled value leaves exactly one slot on the stack; an unhandled non-table value
		// pushes nil.
		if (v instanceof LuaTable && v != LuaTable.NIL) {
			LuaTable t = (LuaTable) v;
			int sizeOfArray = t.getArrayCount();
			int nrec = t.getHashMapCount();
			// createTable pushes the new table, so it sits at -3 below each pushed key and value,
			// which rawSet(-3) stores and pops.
			L.createTable(sizeOfArray, nrec);

			if (t.isArrayValid()) {
				// Indices 1 through arrayCount are pushed, and an empty slot in that range is sent
				// as nil.
				for (int i = 1; i <= sizeOfArray; ++i) {
					L.pushNumber(i);
					
					LuaValue item = t.get(i);
					pushLuaValueObject(L, item != null ? item : LuaValue.NIL);
					L.rawSet(-3);
				}
			}

			if (t.isMapValid()) {
				for (Map.Entry<String, LuaValue> entry : t.getEntrySet()) {
					String key = entry.getKey();
					LuaValue val = entry.getValue();
					L.pushString(key);
					pushLuaValueObject(L, val);
					L.rawSet(-3);
				}

			}
		} else {
			if (v.isNumber()) {
				L.pushNumber(v.getNumber());
				
			} else if (v.isString()) {
				L.pushString(v.getString());
			} else if (v.isBoolean()) {
				L.pushBoolean(v.getBoolean());
			} else if (v == LuaValue.NIL || v == LuaTable.NIL) {
				L.pushNil();
			} else {
				System.out.println("can't handle the return type!");
				L.pushNil();
			}
		}

	}

	/*
	 * 根据反射的类型，确定将lua栈中的值转成反射所需要的值
	 */
	public static Object checkParamType(LuaState L, Class param, int idx) {
		Object obj = null;

		// Returns null for any other parameter type, and also for a nil or unsupported value at
		// idx.
		if (param == LuaValue.class || param == LuaTable.class || param == LuaFunction.class) {
			LuaValue val = toLuaValue(L, idx);
			if (val != LuaValue.NIL) {
				obj = val;

			}
		}

		return obj;
	}

	public static LuaTable toLuaTable(LuaState L, int idx) {
		// Copying the table to the top keeps the relative indices below valid even when idx is
		// itself relative, such as -1.
		L.pushValue(idx);
		int key;
		String strKey;
		LuaTable table = new LuaTable();

		// table; nil;
		L.pushNil();

		// next replaces the key with the following key and value. Popping only the value keeps
		// that key for the next step, and the final pop removes the copied table.
		while (L.next(-2) != 0) {
			if (L.type(-2) == LuaState.LUA_TNUMBER) {
				// Numeric keys are narrowed by toInteger; keys of other types are skipped.
				key = L.toInteger(-2);
				LuaValue value = toLuaValue(L, -1);
				table.set(key, value);
			} else if (L.type(-2) == LuaState.LUA_TSTRING) {
				strKey = L.toString(-2);
				LuaValue value = toLuaValue(L, -1);
				table.set(strKey, value);
			}

			L.pop(1);
		}

		L.pop(1);

		return table;
	}

	/**
	 * 将lua栈中的值转换为LuaValue
	 */
	public static LuaValue toLuaValue(LuaState L, int idx) {

		// Booleans are tested first. Numbers always become TDOUBLE, and any other Lua type becomes
		// NIL.
		return (L.isBoolean(idx)) ? LuaValue.valueOf(L.toBoolean(idx)) : (L
				.type(idx) == LuaState.LUA_TSTRING) ? LuaValue.valueOf(L.toString(idx)) : (L
				.type(idx) == LuaState.LUA_TNUMBER) ? LuaValue.valueOf(L.toNumber(idx)) : (L
				.isTable(idx)) ? toLuaTable(L, idx) : L.isFunction(idx) ? LuaFunction.valueOf(L
				.getLuaObject(idx)) : LuaValue.NIL;

	}
	
	/**
	 * 检测界面数据是否有改变赋值
	 * @param L luaState
	 * @param luaState lua map的下标
	 * @param obj java 成员变量的值
	 * @param fieldName 变量名字
	 * @return 目前始终返回0
	 */
	public static int checkField(LuaState L,int luaState,Object obj,String fieldName){
		return 0;
	}
}
