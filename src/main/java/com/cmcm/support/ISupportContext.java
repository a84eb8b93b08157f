/*
 * Supplies the support client's debug flag, environment, application context and public data.
 */
package com.cmcm.support;

import android.content.Context;

public interface ISupportContext {	
	public Boolean isDebugMode();
	public KSupportEnv.Environment  getEnv();
	public Context getApplicationContext();
	public KSupportPublicBean  getPublicBean();
	public String getPublicData();
}
