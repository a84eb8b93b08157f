/*
 * Logging entry points whose overloads all have empty bodies, so every call does nothing;
 * LOG_SWITCH_ON is fixed at false.
 */
package com.alterel.util;

public class CMLog {
	public static final boolean LOG_SWITCH_ON = false;

	public static void d(final String TAG, final String logFormat) {
	}
	public static void d(final String TAG, final String logFormat, final Object... args) {
	}
	public static void d(final Throwable e, final String TAG, final String logFormat, final Object... args) {
	}
}
