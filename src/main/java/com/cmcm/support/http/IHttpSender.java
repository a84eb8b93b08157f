/*
 * Declares the callback that reports a post's outcome, server time and key.
 */
package com.cmcm.support.http;

public interface IHttpSender {
	interface OnResultListener {
		void onSuccess(long serveTime, byte[] key, KHttpData data);
		void onFail(long serveTime, byte[] key, KHttpData data);
	}

}
