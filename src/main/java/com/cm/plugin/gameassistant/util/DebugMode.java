/*
 * Logging entry point whose doLog body is empty, so calling it has no effect.
 */
package com.cm.plugin.gameassistant.util;

public class DebugMode {
	public static void doLog(String Tag, String Log)
	{
	}
}
