/*
 * Models a Lua table with a 1-based array part and a string-keyed map part, either of which may be
 * absent until it is first written. The static valueOf methods build tables recursively from Lists
 * and HashMaps. toObject, toList and toHashMap turn a table back into Java collections. Integer
 * writes grow the array to a power-of-two size computed by log2, and arrayCount tracks the filled
 * slots.
 */
package com.cm.plugin.gameassistant.luahelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class LuaTable extends LuaValue {

	/**
	 * Shared empty instance; LuaValueHelper pushes nil for it rather than an empty table.
	 */
	public final static LuaTable NIL = new LuaTable();
	private int arrayCount = 0;
	private LuaValue array[] = null;
	private HashMap<String, LuaValue> hash = null;

	public LuaTable() {
		array = null;
		hash = new HashMap<String, LuaValue>();
		this.type = TTABLE;
	}

	public LuaTable(int size) {
		array = new LuaValue[size];
		hash = null;
		this.type = TTABLE;
	}

	/**
	 * List element 0 goes to Lua index 1. Nested collections convert through valueOf(Object).
	 */
	public static LuaTable valueOf(List<Object> list) {
		LuaTable t = new LuaTable(list.size());
		for (int i = 0; i < list.size(); i++) {
			t.set(i + 1, valueOf(list.get(i)));
		}
		return t;
	}

	public static LuaTable valueOf(HashMap<String, Object> m) {
		LuaTable t = new LuaTable();
		for (Map.Entry<String, Object> entry : m.entrySet()) {
			String key = entry.getKey();
			Object o = entry.getValue();
			t.set(key, valueOf(o));
		}
		return t;
	}

	/**
	 * HashMap and List are checked before falling back to LuaValue.valueOf, so nested collections
	 * become tables and unsupported types become LuaValue.NIL.
	 */
	public static LuaValue valueOf(Object o) {
		if (o instanceof HashMap) {
			return valueOf((HashMap) o);
		} else if (o instanceof List) {
			return valueOf((List) o);
		} else {
			return LuaValue.valueOf(o);
		}
	}

	/**
	 * A table that has an array part converts to a List, so its string keys are not part of the
	 * result.
	 */
	public Object toObject() {
		if (isArrayValid()) {
			return toList();
		} else {
			return toHashMap();
		}
	}

	public List<Object> toList() {
		List<Object> list = null;
		if (isArrayValid()) {
			list = new ArrayList<Object>();
			for (int i = 0; i < array.length; i++) {
				// 数组按2的幂扩容，未赋值的槽位为null
				if (array[i] != null) {
					list.add(array[i].toObject());
				}
			}
		}
		return list;
	}

	public HashMap<String, Object> toHashMap() {
		HashMap<String, Object> map = null;
		if (isMapValid()) {
			map = new HashMap<String, Object>();

			for (Map.Entry<String, LuaValue> entry : hash.entrySet()) {
				map.put(entry.getKey(), entry.getValue().toObject());
			}
		}
		return map;
	}

	public String toString() {
		StringBuilder s = new StringBuilder();
		if (isArrayValid()) {
			s.append("arr");
			s.append("[");
			s.append(getArrayCount());
			s.append("]");
		}

		if (isMapValid()) {
			s.append("map");
			s.append("[");
			s.append(hash.size());
			s.append("]");
		}

		return s.toString();
	}

	public LuaValue get(int i) {
		if (isArrayValid() && checkIndex(i)) {
			return array[i - 1];
		}
		return null;
	}

	public LuaValue get(String k) {
		if (isMapValid()) {
			return hash.get(k);
		}
		return null;
	}

	/**
	 * Returns an empty string when the key is missing or holds a non-string value.
	 */
	public String getString(String k) {
		String s = "";
		LuaValue val = get(k);
		if (val != null && val.isString()) {
			s = val.toString();
		}
		return s;
	}

	// 向上取整的log2，用于计算数组扩容大小
	static int log2(int x) {
		// Example: log2(5) sets x to 4, passes none of the mask tests and hits case 4, returning
		// 3, so set(5, v) allocates 8 slots. log2(17) shifts 16 right by 4 for lg = 4, then case 1
		// gives 5.
		int lg = 0;
		x = x - 1;
		// A negative x - 1 means x was at most 0; set never passes such a value because it rejects
		// indices below 1.
		if (x < 0) {
			return 0x80000000;
		}
		if ((x & 0xffff0000) != 0) {
			lg = 16;
			x >>>= 16;
		}
		if ((x & 0xff00) != 0) {
			lg += 8;
			x >>>= 8;
		}
		if ((x & 0xf0) != 0) {
			lg += 4;
			x >>>= 4;
		}
		switch (x) {
		case 0:
			lg = 0;
			break;
		case 1:
			lg += 1;
			break;
		case 2:
		case 3:
			lg += 2;
			break;
		case 4:
		case 5:
		case 6:
		case 7:
			lg += 3;
			break;
		case 8:
		case 9:
		case 10:
		case 11:
		case 12:
		case 13:
		case 14:
		case 15:
			lg += 4;
			break;
		}
		return lg;
	}

	/**
	 * Creates the map on the first string write, which tables built by LuaTable(int) need.
	 */
	public void set(String k, LuaValue v) {
		if (!isMapValid()) {
			hash = new HashMap<String, LuaValue>();
		}

		hash.put(k, v);
	}

	public void set(int i, LuaValue v) {
		if (i < 1) {
			return;
		}

		// Growing copies the old slots into the new array, so entries keep their indices; for
		// example, setting index 3 on a 2-slot array gives 4 slots.
		if (getArrayLength() < i) {
			LuaValue[] newArray = new LuaValue[1 << log2(i)];
			if (isArrayValid()) {
				System.arraycopy(array, 0, newArray, 0, array.length);
			}

			array = newArray;
		}

		// The count rises only when an empty slot is filled, so overwriting an index is not
		// counted twice.
		if (array[i - 1] == null) {
			arrayCount++;
		}
		array[i - 1] = v;
	}

	// arrayCount表示实际赋值的元素数量，而不是array的大小
	public int getArrayCount() {
		return arrayCount;
	}

	public int getArrayLength() {
		if (isArrayValid()) {
			return array.length;
		}
		return 0;
	}

	public int getHashMapCount() {
		if (isMapValid()) {
			return hash.size();
		}
		return 0;
	}

	// hash表是否初始化
	public boolean isMapValid() {
		return hash != null;
	}

	// array是否初始化
	public boolean isArrayValid() {
		return array != null;
	}

	public void set(String k, String v) {
		set(k, LuaValue.valueOf(v));
	}

	public void set(String k, double v) {

		set(k, LuaValue.valueOf(v));
	}

	public void set(String k, boolean v) {

		set(k, LuaValue.valueOf(v));
	}

	/**
	 * Checks against capacity, not arrayCount, so an allocated but unset slot makes get return
	 * null.
	 */
	private boolean checkIndex(int i) {
		if (i < 1 || i > array.length) {
			return false;
		}
		return true;
	}

	public void set(int i, String v) {

		set(i, valueOf(v));
	}

	public void set(int i, double v) {

		set(i, valueOf(v));
	}

	public void set(int i, boolean v) {

		set(i, valueOf(v));
	}

	public Set<String> getKeys() {
		if (this.isMapValid()) {
			return hash.keySet();
		}

		return null;
	}

	public Set<Map.Entry<String, LuaValue>> getEntrySet() {
		if (this.isMapValid()) {
			return hash.entrySet();
		}

		return null;
	}

}
