/*
 * Declares only a nested callback reporting success or failure for a request id, its posted bytes
 * and response.
 */
package com.cmcm.gamemaster.feedback;

import com.cmcm.support.http.KHttpData;

public interface IHttpSender {
	
	public static interface OnResultListener {
		
		public void onSuccess(long id, byte[] postData, KHttpData respData);
		
		public void onFail(long id, byte[] postData, KHttpData respData);
	}
}
