/*
 * Finds Lua scripts in the app's "lua" asset folder and in a "lua" folder under the app's files
 * directory, and loads them into one shared GameLuaScript. For each asset, a files-directory path
 * containing the asset's name replaces it. init must run first: it creates the UiObjects holder
 * and the GameLuaScript, whose library callback binds the UI wrappers and the coordinate tool into
 * Lua. loadLuaScript then runs the steps in a fixed order: loadLibs, the common_lib.lua batch, the
 * remaining scripts, and the Lua init function. Scripts named with the script_base prefix are
 * tracked as ScriptItems under a lock, and uninit unloads them.
 */
package com.cm.plugin.gameassistant.impl;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.cm.plugin.gameassistant.interfaces.IGameLuaScript;
import com.cm.plugin.gameassistant.luahelper.LuaBinder;
import com.cm.plugin.gameassistant.lualibs.viewforlua.ClickableFloatViewForLua;
import com.cm.plugin.gameassistant.lualibs.viewforlua.SettingViewForLua;
import com.cm.plugin.gameassistant.lualibs.viewforlua.SmallTopFloatViewForLua;
import com.cm.plugin.gameassistant.lualibs.viewforlua.UnClickableFloatViewForLua;
import com.cm.plugin.gameassistant.luawrapper.GameLuaScript;
import com.cm.plugin.gameassistant.setting.viewinterface.ISGameCustomFloatViewsMgr;
import com.cm.plugin.gameassistant.setting.viewinterface.ISGameFullScreenFloatView;
import com.cm.plugin.gameassistant.setting.viewinterface.ISGameSettingView;
import com.cm.plugin.gameassistant.setting.viewinterface.ISGameTopFloatView;
import com.cm.plugin.gameassistant.util.GenerateSequenceUtil;
import com.cm.plugin.gameassistant.util.PathUtil;
import com.cm.plugin.gameassistant.util.coordinatetransform.CoordinateTransformUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

public class LuaScriptManager {

	/**
	 * Any load-list entry containing this name is loaded before every other script.
	 */
	private static final String FIRST_BATCH_SCRIPT = "common_lib.lua";

	private final static String LUA_DIR = "lua";

	/**
	 * Only scripts whose generated id starts with this prefix are recorded in mGameScriptList.
	 */
	private final static String BASE_SCRIPT = "script_base";

	/** 脚本列表 */
	private List<ScriptItem> mGameScriptList = new ArrayList<ScriptItem>();

	/** mGameScriptList 的锁 */
	private ReentrantLock mLockScriptList = new ReentrantLock();
	/**
	 * Static, shared by all instances; getFileListFromSdcard sets it to the files directory plus
	 * "/lua", and it is null until that has run.
	 */
	private static String mSdcardLuaDir;
	
	public UiObjects getUiObjects() {
		return mUiObjects;
	}

	public GameLuaScript getGameLuaScript() {
		return mGameLuaScript;
	}

	private GameLuaScript mGameLuaScript;

	private UiObjects mUiObjects;

	private Context mContext;

	/**
	 * Re-creates UiObjects on every call but creates GameLuaScript only once. The callback calls
	 * getUiObjects() when onLoadLibs runs, so it binds whatever views the current UiObjects holds
	 * at that moment, which is null for any view whose setter has not been called.
	 */
	public void init(final Context context) {
		if (null != mUiObjects) {
			mUiObjects.clear();
		}
		mUiObjects = new UiObjects(context);
		mContext = context;
		if (null == mGameLuaScript) {
			mGameLuaScript = new GameLuaScript();
			IGameLuaScript.IGameLuaScriptCB callback = new IGameLuaScript.IGameLuaScriptCB() {

				@Override
				public void onLoadLibs(LuaBinder binder, Context context) {
					binder.bindObject("UnClickableFloatView", getUiObjects().getUnClickableFloatViewForLua());
					binder.bindObject("TopSmallView", getUiObjects().getSmallTopFloatViewForLua());
					binder.bindObject("ClickableFloatView", getUiObjects().getClickableFloatViewForLua());
					binder.bindObject("SettingView", getUiObjects().getSettingViewForLua());
					binder.bindObject("CoordinateTool", CoordinateTransformUtil.getInstance(mContext));
				}
			};
			mGameLuaScript.init(mContext, callback);
		}
	}

	/**
	 * Unloads tracked scripts while mGameScriptList still references them, then drops the UI
	 * holder and context; init must run again before loadLuaScript.
	 */
	public void uninit() {
	    removeAllScript();
		if (null != mUiObjects) {
			mUiObjects.clear();
			mUiObjects = null;
		}
		mGameLuaScript = null;
		mContext = null;
	}

	/**
	 * Needs init first, because compareAndLoadScript calls methods on getGameLuaScript().
	 */
	public void loadLuaScript(Context context) {
		List<String> assetsFileList = getFileListFromAssets(context);
		List<String> sdcardFileList = getFileListFromSdcard(context, LUA_DIR);
		compareAndLoadScript(assetsFileList, sdcardFileList, context);
	}
	
	
	/**
	 * For each asset name, the first files-directory path containing it goes into the list;
	 * otherwise the bare name is kept. Example: assets [common_lib.lua, a.lua] and files
	 * [/x/lua/a.lua] give [common_lib.lua, /x/lua/a.lua]. A files-directory script matching no
	 * asset name is not loaded.
	 */
	private void compareAndLoadScript(List<String> assetsList, List<String> sdcardList, Context context) {
		List<String> finalLoadList = new ArrayList<String>();
		for (int i = 0; i < assetsList.size(); i++) {
			String asset_item = assetsList.get(i);
			// With no files-directory copies, every asset name is loaded from assets as-is.
			if (null == sdcardList || sdcardList.size() <= 0) {
				try {
					finalLoadList.add(asset_item);
				} catch (Exception e) {
					e.printStackTrace();
				}
				continue;
			}
			for (int k = 0; k < sdcardList.size(); k++) {
				try {
					String sdcard_item = sdcardList.get(k);
					// The match is a substring test, so a path ending in ba.lua also matches asset
					// a.lua.
					if (sdcard_item.contains(asset_item)) {
						finalLoadList.add(sdcardList.get(k));
						// An earlier non-matching path may already have added the bare asset name;
						// removing it leaves only the overriding path.
						if(finalLoadList.contains(asset_item)){
							finalLoadList.remove(asset_item);
						}
						break;
					} else {
						if(!finalLoadList.contains(asset_item)){
							finalLoadList.add(asset_item);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		// Libraries are bound before any script runs, common_lib is loaded before the rest, and
		// the init function runs only after every script is loaded.
		getGameLuaScript().loadLibs();
		loadFirstBatchScripts(finalLoadList, context);
		realLoadAllLuaScripts(finalLoadList, context);
		getGameLuaScript().executeInitFunction();
	}
	

	private void realLoadAllLuaScripts(List<String> luaScriptFileList, Context context){
		if (null == luaScriptFileList || null == context) {
			return;
		}
		for (int i = 0; i < luaScriptFileList.size(); i++) {
			String nameTag = luaScriptFileList.get(i);
			loadSingleScript(nameTag, context);
		}
	}
	
	/**
	 * Unlike removeAllScript, this neither takes mLockScriptList nor calls uninit on the items.
	 */
	public void clearAllScript() {
		if ((null != mGameScriptList)) {
			mGameScriptList.clear();
		}
	}
	
	/**
	 * Returns a priority-sorted copy of the list. It returns null when the list is empty, and an
	 * empty list when another thread holds the lock.
	 */
	public List<ScriptItem> getAllScript() {
		List<ScriptItem> gameScriptList = new ArrayList<ScriptItem>();
		if (mLockScriptList.tryLock()) {
			try {
				if (mGameScriptList.isEmpty()) {
					return null;
				}
				sortByPriority();
				gameScriptList.addAll(mGameScriptList);
			} finally {
				mLockScriptList.unlock();
			}
		}
		return gameScriptList;
	}
	
	/**
	 * Loads each entry containing common_lib.lua and removes it from the caller's list, so
	 * realLoadAllLuaScripts skips it. If mLockFileList is busy, nothing is done here and those
	 * entries load in list order later.
	 */
	private void loadFirstBatchScripts(List<String> luaScriptFileList, Context context) {
		if (null == luaScriptFileList || 0 == luaScriptFileList.size()) {
			return;
		}
		if (mLockFileList.tryLock()) {
			try {
				Iterator<String> iterator = luaScriptFileList.iterator();
				while(iterator.hasNext()){
					String nameTag = iterator.next();
					if (nameTag.contains(FIRST_BATCH_SCRIPT)) {
						loadSingleScript(nameTag, context);// 加载common_lib.lua脚本
						iterator.remove();
					}
				}
			} finally {
				mLockFileList.unlock();
			}
		}
	}

	/**
	 * The id is the file name, "_" and a millisecond-based sequence, for example "a.lua_<seq>". A
	 * failure while reading or loading is printed, and only that script is skipped.
	 */
	private void loadSingleScript(String nameTag, Context context) {
		if (null == nameTag || null == context) {
			return;
		}
		StringBuilder sb = new StringBuilder(new File(nameTag).getName());
		sb.append("_").append(GenerateSequenceUtil.generateSNByMillis());
		String id = sb.toString();
		try {
			Object content = loadLuaScriptFromSdOrAssets(nameTag, context);
			loadScriptImpl(id, content);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Every script is loaded into the one GameLuaScript, so each tracked item refers to that same
	 * shared instance.
	 */
	private void loadScriptImpl(String id, Object scriptContent) {
		/** 脚本id以script_base开头时才会添加到列表中 */
		if (null != scriptContent) {
			boolean hasUI = true;
			GameLuaScript script = getGameLuaScript();
			script.loadLuaScript(scriptContent);
			// Ids begin with the file name, so only files whose names start with script_base are
			// tracked.
			if (id.startsWith(BASE_SCRIPT)) {
				addScriptItem(id, 1, hasUI, script);
			}
		}
	}
	
	/**
	 * If another thread holds the list lock, the item is dropped without notice.
	 */
	private void addScriptItem(String id, int priority, boolean hasUI, IGameLuaScript iGameLuaScript) {
		if (TextUtils.isEmpty(id) || (null == iGameLuaScript)) {
			return;
		}
		ScriptItem item = new ScriptItem(id, priority, hasUI, iGameLuaScript);
		if (mLockScriptList.tryLock()) {
			try {
				mGameScriptList.add(item);
			} finally {
				mLockScriptList.unlock();
			}
		}
	}

	/**
	 * Absolute paths (files-directory overrides) are read from disk; bare names are opened under
	 * "lua/" in the assets.
	 */
	private Object loadLuaScriptFromSdOrAssets(String filePath, Context context) throws Exception {
		if (null == context) {
			return null;
		}
		InputStream is = null;
		if (new File(filePath).isAbsolute()) {
			is = new FileInputStream(new File(filePath));
		} else {
			AssetManager assetManager = context.getAssets();
			is = assetManager.open(PathUtil.addSlash(LUA_DIR) + filePath);
		}
		byte[] bs = readContent(is);
		// 以 "\033Lua" 开头的是预编译字节码，直接返回字节数组
		if (bs.length > 4 && bs[0] == 27 && bs[1] == 76 && bs[2] == 117 && bs[3] == 97) {
			return bs;
		} else {
			return new String(bs, "UTF-8");
		}
	}
	
	/**
	 * Calls uninit once per tracked item; since all items share one GameLuaScript, it can be
	 * called repeatedly on the same object. Does nothing if the lock is busy.
	 */
	private void removeAllScript() {
		if ((null == mGameScriptList) || !mLockScriptList.tryLock()) {
			return;
		}
		try {
			if (mGameScriptList.isEmpty()) {
				return;
			}
			int size = mGameScriptList.size();
			for (int j = 0; j < size; j++) {
				ScriptItem scriptItem = mGameScriptList.get(j);
				if (null != scriptItem) {
					scriptItem.mIGameLuaScript.uninit();
				}
			}
			mGameScriptList.clear();
		} finally {
			mLockScriptList.unlock();
		}
	}

	/**
	 * Reads to the end in 4096-byte chunks, then closes the stream after a successful read.
	 */
	private static byte[] readContent(InputStream is) throws Exception {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] bytes = new byte[4096];
		int len = 0;
		while (-1 != (len = is.read(bytes))) {
			bos.write(bytes, 0, len);
		}
		is.close();
		bos.close();

		return bos.toByteArray();
	}

	private static final String TAG = "LuaScriptManager";

	private static final String PNG_POSTFIX = "png";

	/**
	 * Static accumulator filled by the recursive getFilePathInSdcard; it is cleared at the start
	 * of each getFileListFromSdcard call.
	 */
	private static List<String> mSdcardFilePathList = new ArrayList<String>();
	private static ReentrantLock mLockFileList = new ReentrantLock();

	/**
	 * Lists only the top level of the "lua" asset folder and keeps names whose extension equals
	 * "lua" (LUA_DIR reused as the extension). Returns null if the context is null or listing
	 * fails.
	 */
	private List<String> getFileListFromAssets(Context context) {
		if (null == context) {
			return null;
		}
		String[] assetsFileList = null;
		List<String> assetsLuaList = new ArrayList<String>();
		try {
			assetsFileList = context.getAssets().list("lua");
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (null != assetsFileList) {
			for (String fileName : assetsFileList) {
				String type = PathUtil.getFileExtension(fileName);
				if (type.equals(LUA_DIR)) {
					assetsLuaList.add(fileName);
				}
			}
		} else {
			return null;
		}
		return assetsLuaList;
	}

	/**
	 * Scans files/lua recursively and splits the paths into those ending in "lua" and in "png",
	 * then returns the list matching type. Any other type gives null.
	 */
	private static List<String> getFileListFromSdcard(Context context, String type) {
		if (null == context) {
			return null;
		}
		mSdcardLuaDir = context.getFilesDir() + "/lua";
		List<String> sdcardLuaList = new ArrayList<String>();
		List<String> sdcardResList = new ArrayList<String>();
		mSdcardFilePathList.clear();
		List<String> sdcardFileList = getFilePathInSdcard(mSdcardLuaDir);
		if (null != sdcardFileList) {
			for (int i = 0; i < sdcardFileList.size(); i++) {
				if (sdcardFileList.get(i).endsWith(LUA_DIR)) {
					sdcardLuaList.add(sdcardFileList.get(i));
				} else if(sdcardFileList.get(i).endsWith(PNG_POSTFIX)){
					sdcardResList.add(sdcardFileList.get(i));
				}
			}
			if (type.equals(LUA_DIR)) {
				return sdcardLuaList;
			} else if (type.equals(PNG_POSTFIX)){
				return sdcardResList;
			}
		}
		return null;
	}

	/**
	 * Recurses into subfolders and adds absolute file paths to the shared static list; the
	 * recursive calls' return values are ignored because they return that same list.
	 */
	private static List<String> getFilePathInSdcard(String path) {
		File dir = new File(path);
		File[] files = dir.listFiles();
		if (files != null) {
			for (File file : files) {
				if (file.isDirectory()) {
					getFilePathInSdcard(file.getAbsolutePath());
				} else {
					String filePath = file.getAbsolutePath();
					mSdcardFilePathList.add(filePath);
				}
			}
		}
		return mSdcardFilePathList;
	}

	/**
	 * Called from getAllScript while the lock is already held; ReentrantLock lets the same thread
	 * take it again. Collections.sort is stable, so equal priorities keep insertion order.
	 */
	private void sortByPriority() {
		if ((null != mGameScriptList) && !mGameScriptList.isEmpty() && mLockScriptList.tryLock()) {
			try {
				Collections.sort(mGameScriptList);
			} finally {
				mLockScriptList.unlock();
			}
		}
	}
	
	public static String getSdcardLuaScriptDir(){
		return mSdcardLuaDir;
	}

	/**
	 * Compares from four characters before the last "/" onward. For "asset:/img/a.png" the last
	 * "/" is at index 10, so any png path containing "/img/a.png" matches. Requires that "/" to be
	 * at index 4 or later.
	 */
	private static boolean isExistSrcInExtraResList(List<String> sdcardResList, String srcResPath){
		if(null == sdcardResList || sdcardResList.size() <= 0){
			return false;
		}
		boolean result = false;
		for(int i=0; i<sdcardResList.size(); i++){
			if(sdcardResList.get(i).contains(srcResPath.substring(srcResPath.lastIndexOf("/") - 4))){
				result = true;
				break;
			}
		}
		return result;
	}
	
	public static String generateExtraResFilePath(Context context, String srcResPath){
		List<String> sdcardResList = getFileListFromSdcard(context, PNG_POSTFIX);
		if(null == sdcardResList){
			return null;
		}
		boolean existSrc = isExistSrcInExtraResList(sdcardResList, srcResPath);
		String newLuaResPath = null;
		if(existSrc){
			StringBuilder sb = new StringBuilder("@file:");
			StringBuilder subSb = new StringBuilder(PathUtil.addSlash(mSdcardLuaDir));
			subSb.append(srcResPath.substring(srcResPath.indexOf(":") + 1));
			sb.append(subSb.toString());
			newLuaResPath = sb.toString();
			return newLuaResPath;
		}
		return null;
	}

	/**
	 * Items sort by ascending mPriority; comparing with null yields 0.
	 */
	static class ScriptItem implements Comparable<ScriptItem> {

		/** 脚本在列表中的唯一id标识 */
		public String mId;

		/** 脚本优先级 */
		public int mPriority;

		/** 是否有UI */
		public boolean mHasUI;

		public IGameLuaScript mIGameLuaScript;

		@Override
		public int compareTo(ScriptItem another) {
			int iResult = 0;
			if (null == another) {
				return iResult;
			}
			if (mPriority > another.mPriority) {
				iResult = 1;
			} else if (mPriority < another.mPriority) {
				iResult = -1;
			}
			return iResult;

		}

		public ScriptItem(String id, int priority, boolean hasUI, IGameLuaScript iGameLuaScript) {
			mId = id;
			mPriority = priority;
			mHasUI = hasUI;
			mIGameLuaScript = iGameLuaScript;
		}
	}

	/**
	 * Each setter wraps a host view with its createInstance factory and the stored context. All
	 * reads and writes synchronize on this object, so the Lua binding callback sees a complete
	 * assignment. Getters return null before their setter runs or after clear.
	 */
	public static class UiObjects {
		private Context mContext;

		private UnClickableFloatViewForLua mUnClickableFloatViewForLua;

		private SmallTopFloatViewForLua mSmallTopFloatViewForLua;

		private SettingViewForLua mSettingViewForLua;

		private ClickableFloatViewForLua mClickableFloatViewForLua;

		public void clear() {
			synchronized (this) {
				mUnClickableFloatViewForLua = null;
				mSmallTopFloatViewForLua = null;
				mSettingViewForLua = null;
				mClickableFloatViewForLua = null;
			}
		}

		public UiObjects(Context context) {
			mContext = context;
		}

		public void setFullScreenFloatView(ISGameFullScreenFloatView fullScreenFloatView) {
			synchronized (this) {
				this.mUnClickableFloatViewForLua = UnClickableFloatViewForLua.createInstance(fullScreenFloatView, mContext);
			}
		}

		public UnClickableFloatViewForLua getUnClickableFloatViewForLua() {
			synchronized (this) {
				return this.mUnClickableFloatViewForLua;
			}
		}

		public void setISGameSettingView(ISGameSettingView settingView) {
			synchronized (this) {
				this.mSettingViewForLua = SettingViewForLua.createInstance(settingView, mContext);
			}
		}

		public SettingViewForLua getSettingViewForLua() {
			synchronized (this) {
				return this.mSettingViewForLua;
			}
		}

		public void setIsGameTopFloatView(ISGameTopFloatView gameTopFloatView) {
			synchronized (this) {
				this.mSmallTopFloatViewForLua = SmallTopFloatViewForLua.createInstance(gameTopFloatView, mContext);
			}
		}

		public SmallTopFloatViewForLua getSmallTopFloatViewForLua() {
			synchronized (this) {
				return this.mSmallTopFloatViewForLua;
			}
		}

		public void setISGameCustomFloatViewsMgr(ISGameCustomFloatViewsMgr customFloatViewsMgr) {
			synchronized (this) {
				this.mClickableFloatViewForLua = ClickableFloatViewForLua.createInstance(mContext, customFloatViewsMgr);
			}
		}

		public ClickableFloatViewForLua getClickableFloatViewForLua() {
			synchronized (this) {
				return this.mClickableFloatViewForLua;
			}
		}

	}
}
