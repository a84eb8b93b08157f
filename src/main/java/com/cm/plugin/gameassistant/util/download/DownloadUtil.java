/*
 * Builds DownloadItems from plugin or external beans, wraps them in a DownloadTask and starts a
 * DownloadTaskExecutor, returning it so the caller can cancel. Plugin files are saved as temp
 * files under a plugins directory in the app's files directory, named from the download key, which
 * is also used to check the finished file's MD5. External files are saved by item name under a
 * directory the caller gives. The temp, final and leftover-file helpers all derive their paths
 * from the same directory.
 */
package com.cm.plugin.gameassistant.util.download;

import android.text.TextUtils;

import com.cm.plugin.gameassistant.impl.GameAssistantImpl;
import com.cm.plugin.gameassistant.luaexternal.ExternalItemBean;
import com.cm.plugin.gameassistant.util.Md5Util;
import com.cm.plugin.gameassistant.util.PathUtil;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class DownloadUtil {
	private final static String PLUGIN_DOWNLOAD_PREFIX = "http://plugins.download.example/2/";

	/**
	 * The id and the first one and then two characters of the MD5 become path levels; for example,
	 * id 7 and MD5 'ab12' append 7/a/ab/ab12 to the prefix. An MD5 shorter than two characters
	 * yields an empty URL.
	 */
	private static String makeDownloadUrl(FileItemBean item) {
		String url = "";
		if (TextUtils.isEmpty(item.getMd5()) || item.getMd5().length() < 2) {
			url = "";
		} else {
			int id = item.getId();
			String md5 = item.getMd5();
			url = PLUGIN_DOWNLOAD_PREFIX + id
					+ File.separator + md5.substring(0, 1) + File.separator
					+ md5.substring(0, 2) + File.separator + md5;
		}
		return url;
	}

	private static String makeDownloadUrl(ExternalItemBean item) {
		String url = "";
		// The MD5 only decides whether a URL is produced; the URL itself uses just the item name.
		if (TextUtils.isEmpty(item.getMd5()) || item.getMd5().length() < 2) {
			url = "";
		} else {
			String name = item.getName();
			url = "http://localhost:8088/" + name;
		}
		return url;
	}

	public static DownloadTaskExecutor startDownload(List<FileItemBean> list,
			boolean canDownloadOverNonWifi, DownloadListener listener) {
		List<DownloadItem> infos = new ArrayList<DownloadItem>(list.size());
		for (FileItemBean item : list) {
			String savePath = buildUpgradeTempFile(item.getDownloadKey())
					.getAbsolutePath();
			String downloadUrl = makeDownloadUrl(item);
			DownloadItem info = new DownloadItem(downloadUrl, savePath, item);
			// Seeding the expected size from the bean lets downloadFile skip a file whose temp
			// copy already has that length.
			info.setFileSize(item.getSize());
			infos.add(info);
		}
		DownloadTask task = new DownloadTask(infos, listener,
				canDownloadOverNonWifi);
		DownloadTaskExecutor executor = new DownloadTaskExecutor(task);
		executor.execute();
		return executor;
	}

	public static DownloadTaskExecutor startDownload(
			List<ExternalItemBean> list, String path,
			boolean canDownloadOverNonWifi, DownloadListener listener) {
		List<DownloadItem> infos = new ArrayList<DownloadItem>(list.size());
		for (ExternalItemBean item : list) {
			String downloadUrl = makeDownloadUrl(item);
			String baseDir = PathUtil.addSlash(path);
			String savedPath = baseDir + item.getName();
			// Rejects names that resolve outside the base directory, such as '../x', before
			// anything starts; one bad name aborts the whole call.
			if (!isInsideDir(baseDir, savedPath)) {
				throw new IllegalArgumentException(
						"Invalid item name: " + item.getName());
			}
			DownloadItem info = new DownloadItem(downloadUrl, savedPath, item);
			info.setFileSize(item.getSize());
			infos.add(info);
		}
		DownloadTask task = new DownloadTask(infos, listener,
				canDownloadOverNonWifi);
		DownloadTaskExecutor executor = new DownloadTaskExecutor(task);
		executor.execute();
		return executor;
	}

	private static boolean isInsideDir(String baseDir, String filePath) {
		try {
			String base = new File(baseDir).getCanonicalPath();
			String target = new File(filePath).getCanonicalPath();
			// Appending the separator stops a sibling such as 'dir2' from matching the base 'dir';
			// an I/O error while resolving counts as outside.
			String prefix = base.endsWith(File.separator) ? base : base
					+ File.separator;
			return target.startsWith(prefix);
		} catch (IOException e) {
			return false;
		}
	}

	public static DownloadTaskExecutor startDownload(FileItemBean item,
			boolean canDownloadOverNonWifi, DownloadListener listener) {
		// The 'SingleDL-' prefix keeps a single download from sharing its partial file with a
		// batch download of the same key.
		String savePath = buildSingleDownloadTempFile(item.getDownloadKey())
				.getAbsolutePath();
		String downloadUrl = makeDownloadUrl(item);
		DownloadItem info = new DownloadItem(downloadUrl, savePath, item);
		info.setFileSize(item.getSize());
		List<DownloadItem> infos = new ArrayList<DownloadItem>(1);
		infos.add(info);
		DownloadTask task = new DownloadTask(infos, listener,
				canDownloadOverNonWifi);
		DownloadTaskExecutor executor = new DownloadTaskExecutor(task);
		executor.execute();
		return executor;
	}

	public static boolean isFinalFileValid(FileItemBean item) {
		boolean isValid = false;
		if (TextUtils.isEmpty(item.getMd5())) {
			isValid = false;
		} else {
			File finalFile = buildUpgradeFinalFile(item);
			String fileMd5 = Md5Util.getFileMD5(finalFile);
			// An empty expected MD5 is never valid; otherwise the final file's digest must match
			// it exactly.
			isValid = TextUtils.equals(item.getMd5(), fileMd5);
		}
		return isValid;
	}

	public static void verifyDownloadedFileValid(File downloadFile,
			String downloadKey) {
		String fileMD5 = Md5Util.getFileMD5(downloadFile);
		if (fileMD5 == null) {
			throw new IllegalStateException("obtaining md5 failed");
		}
		// The expected MD5 is everything after the first separator; for example, the key '12_abcd'
		// gives 'abcd'. A key without a separator is compared whole.
		int infoMD5Start = downloadKey.indexOf(FileItemBean.ID_MD5_SEPARATOR);
		String infoMD5 = downloadKey.substring(infoMD5Start + 1);
		if (!fileMD5.equals(infoMD5)) {
			throw new IllegalStateException("md5 mismatched");
		}
	}

	private static File buildUpgradeDir() {
		File upgradeFileDir = new File(String.format("%s/plugins/",
				getAbsolutePath()));
		// mkdirs runs on every path request, so callers can write without creating the directory
		// first.
		upgradeFileDir.mkdirs();
		return upgradeFileDir;
	}

	public static int deleteRemainPluginFile(final String filePrefix) {
		int deleteCount = 0;
		File upgradeFileDir = new File(String.format("%s/plugins/",
				getAbsolutePath()));
		File[] files = upgradeFileDir.listFiles(new FilenameFilter() {
			@Override
			public boolean accept(File dir, String filename) {
				return filename.startsWith(filePrefix);
			}
		});
		// listFiles gives null when the directory is missing, so the count is 0. Directories are
		// skipped, and a file counts only if it no longer exists after delete.
		if (files != null && files.length != 0) {
			for (File file : files) {
				if (!file.isDirectory()) {
					file.delete();
					if (!file.exists()) {
						++deleteCount;
					}
				}
			}
		}
		return deleteCount;
	}

	public static File buildUpgradeTempFile(String downloadKey) {
		return new File(buildUpgradeDir(), String.format("%s.tmp", downloadKey));
	}

	public static File buildSingleDownloadTempFile(String downloadKey) {
		return new File(buildUpgradeDir(), String.format("SingleDL-%s.tmp",
				downloadKey));
	}

	public static File buildUpgradeFinalFile(FileItemBean item) {
		return buildUpgradeFinalFile(item.getDownloadKey());
	}

	static File buildUpgradeFinalFile(String downloadKey) {
		return new File(buildUpgradeDir(), downloadKey);
	}

	public static String getAbsolutePath() {
		String absolutePath = "";
		try {
			absolutePath = GameAssistantImpl.getInstance().getContext().getFilesDir()
					.getAbsolutePath();
		} catch (Throwable t) {
			// If the context cannot give its files directory, the usual app data path is built
			// from the package name instead.
			absolutePath = "/data/data/"
					+ GameAssistantImpl.getInstance().getContext().getPackageName() + "/files";
		}
		return absolutePath;
	}

}
