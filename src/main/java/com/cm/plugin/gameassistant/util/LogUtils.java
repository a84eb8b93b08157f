/*
 * Thin facade over CommonLogUtils with five levels (d, e, i, v, w). Each level has a one-argument
 * form that supplies the fixed "GameAssist" tag and delegates to the two-argument form, which
 * passes tag and message straight through. Callers choose the level by method name.
 */
package com.cm.plugin.gameassistant.util;

import com.cmcm.library.log.CommonLogUtils;

public class LogUtils
{
	private final static String TAG		= "GameAssist";

	public static void d(String msg) {
		d(TAG, msg);
	}

	public static void d(String tag, String msg) {
		CommonLogUtils.d(tag, msg);
	}

	public static void e(String msg) {
		e(TAG, msg);
	}

	public static void e(String tag, String msg) {
		CommonLogUtils.e(tag, msg);
	}

	public static void i(String msg) {
		i(TAG, msg);
	}

	public static void i(String tag, String msg) {
		CommonLogUtils.i(tag, msg);
	}

	public static void v(String msg) {
		v(TAG, msg);
	}

	public static void v(String tag, String msg) {
		CommonLogUtils.v(tag, msg);
	}

	public static void w(String msg) {
		w(TAG, msg);
	}

	public static void w(String tag, String msg) {
		CommonLogUtils.w(tag, msg);
	}
}
