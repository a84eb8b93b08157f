/*
 * Holds one Lua-style value as a type code plus a boxed Java object. The valueOf factories choose
 * the type code from the Java type and return the shared NIL for null or unsupported input. The
 * accessors cast or parse the stored object back.
 */
package com.cm.plugin.gameassistant.luahelper;

public class LuaValue {
	public final static int TNONE = -1, TBOOLEAN = 1, TSTRING = 4, TTABLE = 5,
			TFUNCTION = 6;
	public final static int TINT = 10, TDOUBLE = 11, TFLOAT = 12;

	public final static LuaValue NIL = new LuaValue();
	/**
	 * Public and mutable so that LuaTable and LuaFunction can set their own type code.
	 */
	public int type = TNONE;
	private Object value = null;

	public LuaValue() {

	}

	private LuaValue(int type, Object o) {
		this.type = type;
		this.value = o;
	}

	public int type() {
		return type;
	}

	public boolean isTable() {
		return type == TTABLE;
	}

	public boolean isFunction() {
		return type == TFUNCTION;
	}

	public boolean isNumber() {
		return type == TINT || type == TDOUBLE || type == TFLOAT;
	}

	/**
	 * Parses the stored object's text, so Integer 3 gives 3.0.
	 */
	public double getNumber() {
		return Double.valueOf(value.toString());
	}

	/**
	 * Truncates toward zero: 2.9 gives 2 and -2.9 gives -2.
	 */
	public int getInt() {
		return (int) getNumber();
	}

	public boolean isString() {
		return type == TSTRING;
	}

	public String getString() {

		return (String) value;
	}

	public String toString() {
		if (isString()) {
			return getString();
		} else {
			if (value != null) {
				return value.toString();
			} else {
				return super.toString();
			}
		}
	}

	public Object toObject() {
		return this.value;
	}

	public boolean isBoolean() {
		return type == TBOOLEAN;
	}

	public boolean getBoolean() {
		return (Boolean) value;
	}

	public static LuaValue valueOf(String v) {
		return newInstance(TSTRING, v);
	}

	public static LuaValue valueOf(int v) {
		return newInstance(TINT, v);
	}

	/**
	 * Long, Short and other types fall through to NIL.
	 */
	public static LuaValue valueOf(Object o) {
		if (o instanceof String) {
			return valueOf((String) o);
		} else if (o instanceof Boolean) {
			return valueOf(((Boolean) o).booleanValue());
		} else if (o instanceof Integer) {
			return valueOf(((Integer) o).intValue());
		} else if (o instanceof Double) {
			return valueOf(((Double) o).doubleValue());
		} else if (o instanceof Float) {
			return valueOf(((Float) o).floatValue());
		}

		return NIL;
	}

	public static LuaValue valueOf(boolean v) {
		return newInstance(TBOOLEAN, v);
	}

	public static LuaValue valueOf(double v) {
		return newInstance(TDOUBLE, v);
	}

	public static LuaValue valueOf(float v) {
		return newInstance(TFLOAT, v);
	}

	/**
	 * Because null maps to NIL, valueOf((String) null) yields the shared NIL instead of a string
	 * value.
	 */
	protected static LuaValue newInstance(int type, Object o) {
		return o == null ? NIL : new LuaValue(type, o);
	}

}
