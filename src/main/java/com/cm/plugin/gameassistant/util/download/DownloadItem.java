/*
 * Holds the state of one file transfer: source URL, target path, expected and received byte
 * counts, retry count and last failure. Each constructor sets only one of the two beans and leaves
 * the other null. The executor updates the sizes and the exception as it works, and the task reads
 * them for progress and callbacks.
 */
package com.cm.plugin.gameassistant.util.download;

import com.cm.plugin.gameassistant.luaexternal.ExternalItemBean;

public class DownloadItem {

    private ExternalItemBean mExternalItem;
    private FileItemBean mPluginItem;
    private String mUrl;
    private String mSaveFilePath;
    private long mFileSize = 0;
    private long mHadDownloadedSize = 0;
    private int mRetryTimes = 0;
    /**
     * Caps the attempts in the executor's retry loop; with 3, an item is tried at most three
     * times.
     */
    private int mMaxRetryTimes = 3;
    private DownloadException mException;

    public DownloadItem(String url, String saveFilePath, ExternalItemBean externalItem) {
        mUrl = url;
        mSaveFilePath = saveFilePath;
        mExternalItem = externalItem;
    }

    public DownloadItem(String url, String saveFilePath, FileItemBean pluginItem) {
        mUrl = url;
        mSaveFilePath = saveFilePath;
        mPluginItem = pluginItem;
    }

    public String getUrl() {
        return mUrl;
    }

    public String getSaveFilePath() {
        return mSaveFilePath;
    }

    /**
     * Ratio of received to expected bytes, computed in float; for example, 512 of 2048 gives 0.25.
     */
    public float getDownloadProgress() {
        return mHadDownloadedSize * 1.0f / mFileSize;
    }

    public void setFileSize(long fileSize) {
        mFileSize = fileSize;
    }

    public long getFileSize() {
        return mFileSize;
    }

    public long getHadDownloadedSize() {
        return mHadDownloadedSize;
    }

    void setHadDownloadedSize(long hadDownloadedSize) {
        mHadDownloadedSize = hadDownloadedSize;
    }

    public int getRetryTimes() {
        return mRetryTimes;
    }

    public int getMaxRetryTimes() {
        return mMaxRetryTimes;
    }

    public void incrementRetryTimes() {
        mRetryTimes++;
    }

    /**
     * Requiring a positive size stops an item with unknown size (0) from counting as done just
     * because nothing has been received yet.
     */
    public boolean hadFinishDownload() {
        return mFileSize == mHadDownloadedSize && mFileSize > 0;
    }

    void setException(DownloadException e) {
        mException = e;
    }

    public DownloadException getException() {
        return mException;
    }

    public FileItemBean getPluginItem() {
        return mPluginItem;
    }

    public ExternalItemBean getExternalItem() {
        return mExternalItem;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("Url:").append(mUrl);
        return builder.toString();
    }
}
