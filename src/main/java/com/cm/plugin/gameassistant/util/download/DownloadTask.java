/*
 * Wraps an ordered list of items with a cursor and a listener, so a worker thread can walk the
 * items one by one and report start, per-item success, overall progress, errors and final success.
 * The cursor starts at -1, and getNextDownloadItem must be called before any per-item callback.
 * Once the cursor passes the end, the current item is null and onItemSuccess and onError do
 * nothing. The cancel flag is the only synchronized state, because it is set from the caller's
 * thread and polled by the worker.
 */
package com.cm.plugin.gameassistant.util.download;

import android.content.Context;

import com.cm.plugin.gameassistant.impl.GameAssistantImpl;
import com.cm.plugin.gameassistant.util.NetworkUtil;

import java.util.List;

public class DownloadTask {

	private List<DownloadItem> mDownloadList = null;
	private DownloadListener mDownloadListener = null;
	private boolean mCanDownloadInMobileNetwork = false;
	private int mCurDownloadingTaskIndex = -1;
	private boolean mRequestCancel = false;

	public DownloadTask(List<DownloadItem> infoList, DownloadListener listener,
			boolean canDownloadInMobileNetwork) {
		if (infoList == null || infoList.isEmpty()) {
			throw new IllegalArgumentException(
					"Download tasks can not be empty");
		}
		mDownloadList = infoList;
		mDownloadListener = listener;
		mCanDownloadInMobileNetwork = canDownloadInMobileNetwork;
	}

	public DownloadTask(List<DownloadItem> infoList, DownloadListener listener) {
		this(infoList, listener, false);
	}

	synchronized void requestCancel() {
		mRequestCancel = true;
	}

	synchronized boolean isRequestCancel() {
		return mRequestCancel;
	}

	synchronized void resetRequestCancel() {
		mRequestCancel = false;
	}

	void onStart() {
		if (mDownloadListener != null) {
			mDownloadListener.onStart();
		}
	}

	DownloadItem getNextDownloadItem() {
		mCurDownloadingTaskIndex++;
		return getCurDownloadInfo();
	}

	void onProgress() {
		if (mDownloadListener != null) {
			// Overall progress counts the finished items plus the current item's fraction. For
			// example, index 1 of 4 items at 0.5 gives 1.5 / 4 * 100 = 37 after truncation.
			float totalProgress = mCurDownloadingTaskIndex
					+ mDownloadList.get(mCurDownloadingTaskIndex)
							.getDownloadProgress();
			int progress = (int) ((totalProgress / mDownloadList.size()) * 100);
			if (progress > 100) {
				progress = 100;
			}
			mDownloadListener.onProgress(progress);
		}
	}

	void onError() {
		DownloadItem curItem = getCurDownloadInfo();
		onError(curItem);
	}

	void onItemSuccess() throws Exception {
		DownloadItem curItem = getCurDownloadInfo();
		if (mDownloadListener != null && curItem != null) {
			// Only the external bean is passed on, so items built from a FileItemBean report null
			// here.
			mDownloadListener.onItemSuccess(curItem.getExternalItem());
		}
	}

	void onError(DownloadItem item) {
		if (mDownloadListener != null && item != null) {
			DownloadException e = item.getException();
			if (e == null) {
				mDownloadListener.onError(item.getExternalItem(),
						DownloadException.ERROR_TYPE_OTHERS, "null exception");
			} else {
				mDownloadListener.onError(item.getExternalItem(),
						e.getErrorType(), e.getErrorMsg());
			}
		}
	}

	void onSuccess() {
		if (mDownloadListener != null) {
			mDownloadListener.onSuccess();
		}
	}

	private DownloadItem getCurDownloadInfo() {
		DownloadItem item = null;
		if (mCurDownloadingTaskIndex >= 0
				&& mCurDownloadingTaskIndex < mDownloadList.size()) {
			item = mDownloadList.get(mCurDownloadingTaskIndex);
		}
		return item;
	}

	boolean canDownloadInCurNetwork() {
		Context context = GameAssistantImpl.getInstance().getContext();
		byte networkType = NetworkUtil.getNetworkType(context);
		boolean ret = false;
		// 1 is wifi, 2 to 4 are mobile networks
		boolean isWIFI = networkType == 1;
		boolean isMobileNetwork = networkType == 2
				|| networkType == 3
				|| networkType == 4;
		// && binds tighter than ||, so wifi always qualifies, and a mobile network qualifies only
		// when mobile downloading was allowed.
		ret = isWIFI || isMobileNetwork && mCanDownloadInMobileNetwork;
		return ret;
	}
}
