/*
 * Checks a remote server for a newer apk and reports the outcome to an ICheckUpdateCallBack.
 * processCheck downloads a version ini fresh, applies the update switch and version test, then
 * fetches an info ini (reusing a cached copy when it matches) to read the download url and
 * description. downloadIni stores each download at a cache path keyed by the MD5 of its url,
 * optionally unzips the first entry and verifies its MD5, then parses it. Each failure records a
 * code through setLastError and yields null. The callback, when one was given, is invoked from a
 * finally block, so it also runs after early returns and exceptions.
 */
package com.cmcm.gamemaster.upgrade;

import com.cm.plugin.gameassistant.util.LogUtils;
import com.cmcm.gamemaster.upgrade.util.Miscellaneous;
import com.cmcm.library.log.CommonLogUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

class UpdateCheck extends UpdateTask
{
	private final static String TAG = "UpdateCheck";

	// Configuration members.
	private ICheckUpdateCallBack mCallBack;

	UpdateCheck(ICheckUpdateCallBack callBack)
	{
		super(4);
		mCallBack = callBack;
	}

	@Override
	public void run()
	{
		// Reset the error code so it reflects only this run.
		setLastError(0);
		processCheck();
	}

	private void processCheck()
	{
		// These defaults are what the callback receives if any step below returns early or throws.
		boolean hasUpdate = false;
		String updateUrl = "";
		String updateDesc = "";
		String netVersion = "";
		try {

			UpdateManager updateMgr = UpdateManager.getInstance();

			// Open essential ini.
			String apkVersion = updateMgr.getApkVersion();
			String urlRoot = updateMgr.getUrlRoot();

			LogUtils.d(TAG, "+++++++++++processCheck+++++++++urlRoot: " + urlRoot);

			IniResolver apkVersionIni;
			{
				UpdateIni.Item item = new UpdateIni.Item();

				item.path = updateMgr.getVersionApkIni();
				// The query parameters become part of the url, so they also change the cache id
				// computed in downloadIni.
				item.path += UrlParamBuilder.getVersionApkNewUrlParam();
				// useCache is false, so the version ini is always downloaded again, overwriting
				// any cached file.
				apkVersionIni = downloadIni(urlRoot, item, false);
			}

			LogUtils.d(TAG, "+++++++++++processCheck+++++++++apkVersionIni: " + apkVersionIni);

			if (apkVersionIni == null) {
				CommonLogUtils.e(TAG, "parse apkVersionIni failed");
				return;
			}

			int switchValue = UpdateIni.parseUpdateSwitch(apkVersionIni, apkVersion);
			if (switchValue == 5)
				return;

			if (!canUpdateApk(switchValue))
				return;
			// needToUpdate compares the "dailyhot.apk" entry of the version ini against the
			// installed apkVersion.
			if (!needToUpdate(apkVersionIni, "dailyhot.apk", apkVersion)) {
				CommonLogUtils.e(TAG, "no need update");
				return;
			}

			// Open apk info ini.
			IniResolver apkInfoIni;
			{
				UpdateIni.Item item = new UpdateIni.Item();

				// The "info" section locates the info ini and supplies the size and md5 used for
				// the cache check.
				item.initFromIni(apkVersionIni, "info");
				apkInfoIni = downloadIni(urlRoot, item, true);
			}
			if (apkInfoIni != null) {
				// matchWildcard picks the section name for this version, and that section's path2
				// becomes the reported download url.
				String branch = UpdateIni.matchWildcard(apkInfoIni, "dailyhot.apk", apkVersion);

				// Parse the apk url.
				UpdateIni.Item item = new UpdateIni.Item();

				item.initFromIni(apkInfoIni, branch);
				updateDesc = apkInfoIni.getValue("global", "description");

				hasUpdate = true;
				updateUrl = item.path2;
				// The new version number comes from the version ini, not the info ini.
				netVersion = apkVersionIni.getValue("version", "dailyhot.apk");
				CommonLogUtils.e(TAG, "need Update desc: " + updateDesc);
			} else {
				CommonLogUtils.e(TAG, "parse apkInfoIni failed");
			}

		} catch (Exception e) {
			// Set last error
			setLastError(1);
		} finally {
			if (mCallBack != null)
				mCallBack.onCheckComplete(hasUpdate, updateUrl, updateDesc, netVersion);
		}
	}

	/**
	 * Returns the parsed ini, or null after recording an error code; the downloaded file stays at
	 * its cache path.
	 */
	private IniResolver downloadIni(String urlRoot, UpdateIni.Item item, boolean useCache)
	{
		IniResolver ini = null;
		try {
			UpdateCache updateCache = UpdateCache.getInstance();
			// The id is the hex MD5 of the full url, so the same path with different query
			// parameters maps to a different file.
			String id = updateCache.getCacheId(urlRoot + item.path);
			String downPath = updateCache.getCachePath(id);

			// A download happens when caching is off or hasCache finds no match; a mismatched
			// cached file is deleted by hasCache.
			if (!useCache || !updateCache.hasCache(id, item.size, item.md5)) {
				FileOutputStream os = null;
				try {
					os = new FileOutputStream(downPath);
					final FileOutputStream oss = os;
					// Each received chunk is appended to the cache file; a nonzero return ends the
					// transfer, either on a write failure or once the task is stopped.
					UrlNotify notify = new UrlNotify() {
						@Override
						public int urlDown(byte[] data, int length)
						{
							try {
								oss.write(data, 0, length);
							} catch (IOException ex) {
								return 6;
							}
							return isStopped() ? 2 : 0;
						}
					};

					// Download
					int error = urlDownload(urlRoot, item, notify);
					if (error != 0) {
						// Set last error
						setLastError(error);
						return null;
					}
				} finally {
					if (os != null)
						try {
							os.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
				}
			}

			// Only the first entry of the archive is read.
			if (item.compressed) {
				// Decompress the downloaded zip to ini.
				ZipFile zipFile = null;
				InputStream zipStream = null;
				try {
					zipFile = new ZipFile(downPath);
					Enumeration<? extends ZipEntry> entries = zipFile.entries();
					if (!entries.hasMoreElements()) {
						// Set last error
						setLastError(4);
						return null;
					}
					ZipEntry zipEntry = entries.nextElement();
					zipStream = zipFile.getInputStream(zipEntry);

					MessageDigest md5 = null;
					// With no md5Target, the unzipped content is not verified.
					if (!Miscellaneous.isEmpty(item.md5Target)) {
						md5 = MessageDigest.getInstance("MD5");
					}

					final int BUF_SIZE = 4096;
					byte[] buffer = new byte[BUF_SIZE];
					ByteArrayOutputStream os = new ByteArrayOutputStream();
					int dataLength = 0;
					while ((dataLength = zipStream.read(buffer, 0, BUF_SIZE)) > 0) {
						os.write(buffer, 0, dataLength);
						if (md5 != null) {
							md5.update(buffer, 0, dataLength);
						}
					}
					if (md5 != null) {
						String md5Info = Miscellaneous.encodeHex(md5.digest());
						// Hex digests are compared case-insensitively.
						if (md5Info.compareToIgnoreCase(item.md5Target) != 0) {
							// Set last error
							setLastError(9);
							return null;
						}
					}

					ini = new IniResolver();
					// Parsing works from the in-memory bytes, so nothing unzipped is written to
					// disk.
					if (!ini.load(os.toByteArray())) {
						// Set last error
						setLastError(3);
						ini = null;
					}
				} finally {
					if (zipStream != null) {
						try {
							zipStream.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}

					if (zipFile != null) {
						try {
							zipFile.close();
						} catch (IOException e) {
							e.printStackTrace();
						}

					}
				}
			} else {
				ini = new IniResolver();
				// Uncompressed inis are parsed straight from the cache file.
				if (!ini.load(new File(downPath))) {
					// Set last error
					setLastError(3);
					ini = null;
				}
			}
		} catch (Exception e) {
			// Set last error
			setLastError(1);
			ini = null;
		}
		return ini;
	}
}
