/*
 * Callback interface that receives the result of an update check.
 */
package com.cmcm.gamemaster.upgrade;

public interface ICheckUpdateCallBack {

	void onCheckComplete(boolean hasUpdate,String url,String desc,String version);
}
