/*
 * Callback that receives log text for printing.
 */
package com.cmcm.support;

public interface ISupportCallback {
	public void onPrintLog(final String  logContent);
}
