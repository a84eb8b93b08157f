package com.cmcm.gamemaster.upgrade;

import com.cmcm.gamemaster.upgrade.util.FileUtils;
import com.cmcm.gamemaster.upgrade.util.Miscellaneous;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;

/**
 * <pre>
 * Common utilities for cache resource
 * <p> The singleton pattern for belows:
 * 		Java: public static synchronized UpdateCache getInstance()
 * </pre>
 */
class UpdateCache
{
	/**
	 * 48 hours in milliseconds (172,800,000); files last modified before now minus this are
	 * purged.
	 */
	private static final long TIME_INTERVAL = 48 * 60 * 60 * 1000;
	private static final String SUFFIX_TMP = ".tmp";

	private String mCachePath;

	private static UpdateCache updateCache;

	/**
	 * Lazily created; initialize must run first, as mCachePath stays null until then.
	 */
	public synchronized static UpdateCache getInstance()
	{
		if (updateCache == null) {
			updateCache = new UpdateCache();
		}

		return updateCache;
	}

	/**
	 * Initialize the cache directory and delete temporary and expired files.
	 * 
	 * @param cachePath
	 *            Cache directory path.
	 */
	void initialize(String cachePath)
	{
		// A trailing slash lets cache ids be appended directly when building file paths.
		mCachePath = FileUtils.addSlash(cachePath);

		// Make dirs
		new File(mCachePath).mkdirs();

		// Any failure in the sweep is swallowed, so initialize never throws from it.
		try {
			// Delete dead cache
			long deadTime = System.currentTimeMillis() - TIME_INTERVAL;
			File[] allFiles = new File(mCachePath).listFiles();
			if (allFiles != null)
				for (File file : allFiles) {
					// Temporary files are removed regardless of age.
					if (file.getName().endsWith(SUFFIX_TMP))
						file.delete();
					else if (file.lastModified() < deadTime)
						file.delete();
				}
		} catch (Exception e) {
		}
	}

	/**
	 * Get cache ID (hex MD5) for the specified path.
	 * 
	 * @param url
	 * @return the cache ID, or null on failure
	 */
	String getCacheId(String url)
	{
		String id = null;
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			md5.update(url.getBytes("UTF-8"));
			id = Miscellaneous.encodeHex(md5.digest());
		} catch (Exception e) {
		}
		return id;
	}

	/**
	 * Check whether a cache file with the given size and MD5 exists.
	 * A cache file that does not match is deleted.
	 * 
	 * @param cacheId
	 * @param size
	 * @param md5
	 * @return true if a matching cache file exists
	 */
	boolean hasCache(String cacheId, int size, String md5)
	{
		boolean hasCache = false;

		File file = new File(mCachePath + cacheId);
		// An empty expected md5 never counts as a hit.
		if (file.exists() && (file.length() == size) && !Miscellaneous.isEmpty(md5)) {
			String fileMd5 = calcMd5(file);
			if (!Miscellaneous.isEmpty(fileMd5))
				hasCache = fileMd5.equalsIgnoreCase(md5);
		}
		// Every miss removes the existing file, including size mismatches, so a stale file is
		// never reused.
		if (!hasCache && file.exists()) {
			file.delete();
		}
		return hasCache;
	}

	/**
	 * Get cache path according to the cache id.
	 * 
	 * @param cacheId
	 * @return
	 */
	String getCachePath(String cacheId)
	{
		return mCachePath + cacheId;
	}

	// =================================== Private methods begin =====================================
	private String calcMd5(File file)
	{
		String md5Info = null;
		FileInputStream inputStream = null;
		try {
			try {
				MessageDigest md5 = MessageDigest.getInstance("MD5");

				inputStream = new FileInputStream(file);
				final int BUF_SIZE = 4096;
				byte[] buffer = new byte[BUF_SIZE];

				int busLength = 0;
				// Stops at end of stream (read returns -1); a null result makes hasCache treat the
				// file as a miss.
				while ((busLength = inputStream.read(buffer, 0, BUF_SIZE)) > 0) {
					md5.update(buffer, 0, busLength);
				}
				md5Info = Miscellaneous.encodeHex(md5.digest());
			} catch (Exception e) {
				e.printStackTrace();
			}
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return md5Info;
	}
}
