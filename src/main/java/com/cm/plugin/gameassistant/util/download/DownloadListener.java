package com.cm.plugin.gameassistant.util.download;

import com.cm.plugin.gameassistant.luaexternal.ExternalItemBean;

public interface DownloadListener {

    void onStart();

    /**
     * @param percentage the total task percentage
     */
    void onProgress(int percentage);

    /**
     * Called when an item has been downloaded. Throwing marks the item as failed.
     * 
     * @param item
     * @throws Exception
     */
    void onItemSuccess(ExternalItemBean item) throws Exception;

    /**
     * @param item the failed item
     * @param errType DownloadException error type
     * @param errMsg
     */
    void onError(ExternalItemBean item, short errType, String errMsg);

    void onSuccess();

}
