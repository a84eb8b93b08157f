/*
 * Runs a DownloadTask on one background thread: each item is downloaded with resume and retries,
 * and its outcome decides whether the loop moves on or stops. If the network check fails up front,
 * the first item is reported as an error and no thread starts. Each attempt resumes from the
 * partial file's length with an HTTP Range request. Cancelling sets the task's flag, which the
 * copy, retry and result steps all poll.
 */
package com.cm.plugin.gameassistant.util.download;

import com.cm.plugin.gameassistant.impl.GameAssistantImpl;
import com.cm.plugin.gameassistant.util.FileUtils;
import com.cm.plugin.gameassistant.util.NetworkUtil;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadTaskExecutor {
	private static final int MIN_REFRESH_PROGRESS_INTERVAL = 300;
	private static final int HTTP_CODE_REQUEST_RANGE_NOT_SATIFIABLE = 416;
	private final DownloadTask mDownloadTask;
	private Thread mTaskThread;

	public DownloadTaskExecutor(DownloadTask downloadTask) {
		mDownloadTask = downloadTask;
		mDownloadTask.resetRequestCancel();
	}

	public void execute() {
		if (mTaskThread == null) {
			if (!mDownloadTask.canDownloadInCurNetwork()) {
				DownloadItem item = mDownloadTask.getNextDownloadItem();
				item.setException(new DownloadException(
						DownloadException.ERROR_TYPE_NETWORK_NOT_AVAILABLE,
						"Network not available!"));
				mDownloadTask.onError(item);
			} else {

				mTaskThread = new Thread(new Runnable() {
					@Override
					public void run() {
						mDownloadTask.onStart();
						while (true) {
							DownloadItem item = mDownloadTask
									.getNextDownloadItem();
							if (item == null) {
								// all items downloaded
								mDownloadTask.onSuccess();
								break;
							}
							performDownloadItem(item);
							// A false result means the item failed or was cancelled; the remaining
							// items are never attempted and onSuccess is not called.
							boolean needGotoNext = processDownloadItemResult(item);
							if (!needGotoNext) {
								break;
							}
						}
					}
				});
				mTaskThread.start();
			}
		}
	}

	public void cancelDownloadTask() {
		if (mTaskThread != null) {
			mTaskThread.interrupt();
		}
		mDownloadTask.requestCancel();
	}

	private void performDownloadItem(DownloadItem item) {
		// Retries stop at the item's maximum or on cancel. A completed item breaks out early, so
		// the counter only grows after a failed attempt.
		while (item.getRetryTimes() < item.getMaxRetryTimes()
				&& !mDownloadTask.isRequestCancel()) {
			if (mDownloadTask.canDownloadInCurNetwork()) {
				try {
					downloadFile(item);
				} catch (Exception e) {
					item.setException(DownloadException.parseException(e));
				}
			} else {
				item.setException(new DownloadException(
						DownloadException.ERROR_TYPE_NETWORK_CHANGED,
						"network changed"));
			}
			if (mDownloadTask.isRequestCancel()) {
				break;
			} else if (item.hadFinishDownload()) {
				break;
			}
			try {
				// The wait grows with each retry. An interrupt from cancelDownloadTask only ends
				// the sleep early; the cancel flag is checked at the next loop test.
				Thread.sleep(getRetrySleepTime(item));
			} catch (InterruptedException e) {
				// ignore
			}
			item.incrementRetryTimes();
		}

		// Cancellation replaces whatever error the last attempt recorded, so the listener sees the
		// user-cancel code.
		if (mDownloadTask.isRequestCancel()) {
			item.setException(new DownloadException(
					DownloadException.ERROR_TYPE_USER_CANCEL, "User Cancel"));
		}
	}

	private boolean processDownloadItemResult(DownloadItem item) {
		boolean gotoNext = false;
		if (item.hadFinishDownload()) {
			if (mDownloadTask.isRequestCancel()) {
				gotoNext = false;
				mDownloadTask.onError();
			} else {
				try {
					mDownloadTask.onItemSuccess();
					mDownloadTask.onProgress();
					gotoNext = true;
				} catch (Exception e) {
					// A listener exception is reported as a checksum failure and the saved file is
					// deleted, so a later run downloads the file from scratch instead of resuming
					// it.
					item.setException(new DownloadException(
							DownloadException.ERROR_TYPE_ERROR_FILE_CHECK_SUM,
							e.getMessage()));
					new File(item.getSaveFilePath()).delete();
					mDownloadTask.onError();
					gotoNext = false;
				}
			}
		} else {
			gotoNext = false;
			mDownloadTask.onError();
		}
		return gotoNext;
	}

	private void downloadFile(DownloadItem item) throws Exception {
		File saveFile = new File(item.getSaveFilePath());
		FileUtils.fileProber(saveFile);
		if (saveFile.exists()) {
			long fileSize = saveFile.length();
			item.setHadDownloadedSize(fileSize);
		} else {
			item.setHadDownloadedSize(0);
		}

		// If the partial file already matches the expected size, no request is made at all.
		if (!item.hadFinishDownload()) {
			FileOutputStream outputStream = null;
			InputStream inputStream = null;
			HttpURLConnection httpConn = null;

			try {
				httpConn = (HttpURLConnection) new URL(
						item.getUrl()).openConnection();
				httpConn.setConnectTimeout(30000);
				httpConn.setReadTimeout(30000);
				String rangeHeaderRanger = null;
				// Resumes from the bytes already on disk; for example, a 4096-byte partial file
				// sends bytes=4096-.
				rangeHeaderRanger = String.format("bytes=%s-",
						item.getHadDownloadedSize());
				httpConn.setRequestProperty("Range", rangeHeaderRanger);
				int responseCode = httpConn.getResponseCode();
				long totalSize = getTotalSize(httpConn);
				// A Content-Range total that parses is taken as proof that the server honoured the
				// range; otherwise the body is treated as the whole file.
				boolean supportHttpRange = totalSize > 0;
				if (responseCode == HttpURLConnection.HTTP_OK
						|| responseCode == HttpURLConnection.HTTP_PARTIAL) {
					boolean append = false;
					if (supportHttpRange) {
						item.setFileSize(totalSize);
						append = saveFile.exists();
					} else {
						// Without range support the file is rewritten from zero (append stays
						// false). Its size comes from Content-Length, which is -1 when unknown and
						// triggers the exception below.
						item.setHadDownloadedSize(0);
						item.setFileSize(httpConn.getContentLength());
					}
					if (item.getFileSize() < 0) {
						throw new DownloadException(
								DownloadException.ERROR_TYPE_OTHERS,
								"fail to fetch file size!");
					}
					outputStream = new FileOutputStream(saveFile, append);
					byte[] buffer = createBuffer();
					inputStream = httpConn.getInputStream();
					int copyCount = 0;
					long preProgressTime = System.currentTimeMillis();
					mDownloadTask.onProgress();
					while ((copyCount = copyStream(inputStream, outputStream,
							buffer)) > 0) {
						item.setHadDownloadedSize(item.getHadDownloadedSize()
								+ copyCount);
						// The chunk just read is written and counted before cancel is checked, so
						// the byte count matches what is on disk when the loop stops.
						if (mDownloadTask.isRequestCancel()) {
							break;
						} else {
							if ((System.currentTimeMillis() - preProgressTime) > MIN_REFRESH_PROGRESS_INTERVAL) {
								preProgressTime = System.currentTimeMillis();
								mDownloadTask.onProgress();
							}
						}
					}
					outputStream.flush();

				} else if (responseCode == HTTP_CODE_REQUEST_RANGE_NOT_SATIFIABLE) {
					if (supportHttpRange) {
						item.setFileSize(totalSize);
						// A 416 with a known total means the requested start was at or past the
						// end. If the stored bytes equal that total, the file is complete and no
						// error is raised; otherwise the partial file is discarded.
						if (item.hadFinishDownload()) {
							// has finish
						} else {
							saveFile.delete();
							throw new DownloadException(
									DownloadException.ERROR_TYPE_ERROR_HTTP_CODE,
									"code=" + responseCode);
						}
					} else {
						throw new DownloadException(
								DownloadException.ERROR_TYPE_ERROR_HTTP_CODE,
								"code=" + responseCode);
					}
				} else {
					throw new DownloadException(
							DownloadException.ERROR_TYPE_ERROR_HTTP_CODE,
							"code=" + responseCode);
				}
			} finally {
				closeSilent(inputStream);
				closeSilent(outputStream);
				if (httpConn != null) {
					httpConn.disconnect();
				}
			}
		}
	}

	private int copyStream(InputStream inputStream,
			OutputStream outputStream, byte[] buffer) throws Exception {
		int count = 0;
		try {
			count = inputStream.read(buffer);
		} catch (IOException e) {
			throw new DownloadException(
					DownloadException.ERROR_TYPE_NETWORK_IO_EXCEPTION, e.getMessage());
		}
		// Read failures are tagged as network errors and write failures as local ones, instead of
		// leaving both to parseException's general mapping.
		if (count > 0) {
			try {
				outputStream.write(buffer, 0, count);
			} catch (IOException e) {
				throw new DownloadException(
						DownloadException.ERROR_TYPE_LOCAL_IO_EXCEPTION, e.getMessage());
			}	
		}
		return count;
	}

	private byte[] createBuffer() {
		byte[] buffer = null;
		int bufferSize = getBufferSize();
		try {
			buffer = new byte[bufferSize];
		} catch (OutOfMemoryError e) {
			buffer = new byte[1024];
		}
		return buffer;
	}

	private int getBufferSize() {
		return (NetworkUtil
				.isWiFiNetwork(GameAssistantImpl.getInstance().getContext())) ? 10240 : 2048;
	}

	private int getRetrySleepTime(DownloadItem info) {
		// Retry counts 0, 1 and 2 sleep 1, 2 and 3 seconds; any other count falls back to 2
		// seconds.
		int[] retryIntervals = { 1 * 1000, 2 * 1000, 3 * 1000 };
		int idx = info.getRetryTimes();
		int result = 2 * 1000;
		if (idx >= 0 && idx < retryIntervals.length) {
			result = retryIntervals[idx];
		}
		return result;
	}

	// total size from the "Content-Range" header, -1 if unknown
	private long getTotalSize(HttpURLConnection httpconn) {
		long totalSize = -1;
		String rangeInfo = httpconn.getHeaderField("Content-Range");
		String totalFlag = null;
		try {
			if (null != rangeInfo) {
				// Takes the text after '/', so 'bytes 0-99/2048' gives 2048. A missing header, or
				// a total that fails int parsing such as '*', leaves -1.
				totalFlag = rangeInfo.substring(rangeInfo.indexOf("/") + 1);
			}
			if (totalFlag != null) {
				totalSize = Integer.parseInt(totalFlag);
			}
		} catch (Exception ignore) {
		}
		return totalSize;
	}

	private void closeSilent(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
