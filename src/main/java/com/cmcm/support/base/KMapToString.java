/*
 * Collects key/value pairs in a map and joins them into one string of key=value pairs separated by
 * '&'. String values are escaped for '%', '&' and '='. Numbers become decimal text and booleans
 * become "1" or "0". Keys are never escaped. Pair order follows HashMap iteration, not insertion
 * order.
 */
package com.cmcm.support.base;

import java.util.HashMap;
import java.util.Map;

public class KMapToString {
	protected Map<String, String> mapData;

	public KMapToString() {
		mapData = new HashMap<String, String>();
	}

	/**
	 * A null value becomes "". '%' is replaced first so the "%26" and "%3d" added after it are not
	 * escaped again; for example "a&b=c" becomes "a%26b%3dc".
	 */
	public static String escape(String s) {
		String escaped = s;
		if (s == null) {
			escaped = "";
		} else if (s.length() > 0) {
			escaped = s.replaceAll("%", "%25");
			escaped = escaped.replaceAll("&", "%26");
			escaped = escaped.replaceAll("=", "%3d");			
		}
		return escaped;
	}

	public static String mapToStr(Map<String, String> map) {
		StringBuilder ret = new StringBuilder();
		for (Map.Entry<String, String> entry : map.entrySet()) {
			String value = entry.getValue();
			ret.append(entry.getKey() + "=" + value + "&");
		}
		
		// Each entry leaves a trailing '&' (for example {a=1} builds "a=1&", which becomes "a=1").
		// An empty map stays "".
		if (ret.length() > 1) {
			ret.deleteCharAt(ret.length()-1);
		}
		return ret.toString();
	}

	public String GetDataString() {
		return mapToStr(mapData);
	}

	/**
	 * Putting an existing key replaces its earlier value.
	 */
	public void AddString(String key, String value) {
		mapData.put(key, escape(value));
	}

	public void AddInt(String key, int value) {
		mapData.put(key, Integer.toString(value));
	}

	public void AddByte(String key, byte value) {
		mapData.put(key, Byte.toString(value));
	}

	public void AddLong(String key, long value) {
		mapData.put(key, Long.toString(value));
	}

	public void AddBool(String key, boolean value) {
		mapData.put(key, value == true ? "1" : "0");
	}
	
	public void AddData(String key, String value) {
		mapData.put(key, escape(value));
	}
	
	public void AddData(String key, int value) {
		mapData.put(key, Integer.toString(value));
	}
	
	public void AddData(String key, byte value) {
		mapData.put(key, Byte.toString(value));
	}

	public void AddData(String key, long value) {
		mapData.put(key, Long.toString(value));
	}
	
	public void AddData(String key, boolean value) {
		mapData.put(key, value == true ? "1" : "0");
	}
	
}
