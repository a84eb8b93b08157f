/*
 * Bridges Lua scripts to the native image recognizer. Template images are loaded from Lua resource
 * paths, scaled to the screen, registered under a generated id and recorded by path in
 * ImageRecognizerMaps. The match and detect methods read the latest screenshot from
 * ScreenShotCache, map a Lua rect table to screen pixels through anchorToAbsolute, crop that
 * region, pass it to the recognizer and recycle the crop. When ImageRecognizeConfig.isRepeatInvoke
 * is set, the single-region methods store results in RecognizeCache under a method-prefixed rect
 * key tagged with the screenshot id. Hero roles can also be detected on one background thread that
 * reports through a Lua callback.
 */
package com.cm.plugin.gameassistant.lualibs;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Environment;
import android.util.Log;

import com.cm.plugin.gameassistant.impl.GameAssistantImpl;
import com.cm.plugin.gameassistant.impl.ImageRecognizerMaps;
import com.cm.plugin.gameassistant.luahelper.LuaFunction;
import com.cm.plugin.gameassistant.luahelper.LuaTable;
import com.cm.plugin.gameassistant.luahelper.LuaValue;
import com.cm.plugin.gameassistant.recognizelib.IImageRecognize;
import com.cm.plugin.gameassistant.recognizelib.ImageRecognizer;
import com.cm.plugin.gameassistant.recognizelib.RecognizeCache;
import com.cm.plugin.gameassistant.screenshot.recode.ScreenShotCache;
import com.cm.plugin.gameassistant.setting.ImageRecognizeConfig;
import com.cm.plugin.gameassistant.util.ImageUtil;
import com.cm.plugin.gameassistant.util.LogUtils;
import com.cm.plugin.gameassistant.util.coordinatetransform.CoordinateTransformUtil;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.keplerproject.luajava.LuaException;

/**
 * 识别图像 此类提供图像识别功能
 */
public class ImageRecognizeLib {

	private Context mContext = null;
	/**
	 * Guarded by this. It is non-null only while an asynchronous detectHeroRole run is pending,
	 * and the worker clears it when done so the next request can start.
	 */
	private Thread mThreadRecognizeHeroRole;

	// 本地变量名称定义
	private final static String TAG = "ImageRecognizeLib";
	/**
	 * These are the keys of the Lua rect table read by anchorToAbsolute; FLAG selects the anchor
	 * mode handed to the coordinate transform.
	 */
	private static final String LEFT = "left";
	private static final String TOP = "top";
	private static final String WIDTH = "width";
	private static final String HEIGHT = "height";
	private static final String FLAG = "flag";
	/**
	 * Static, so every instance shares these counters. Each one grows only when the recognizer
	 * actually runs, not on a cache hit, and startCallRecognize zeroes all three.
	 */
	public static int mCallFindObject = 0;  //调用计数
	public static int mCallMatchResource = 0;  //调用计数
	public static int mCallRedBlueBuffer = 0;  //调用计数

	
	public ImageRecognizeLib(Context context) {
		mContext = context;
	}
	
	public LuaValue test(Bitmap bg, LuaTable resInfo, int type){
		for(int i = 1; i <= resInfo.getArrayCount(); i++)
		{
			LuaTable eResInfoOne = (LuaTable)resInfo.get(i);
			int left =  eResInfoOne.get("l").getInt();
			int top =  eResInfoOne.get("t").getInt();
			int width =  eResInfoOne.get("w").getInt();
			int height =  eResInfoOne.get("h").getInt();
			int flag =  eResInfoOne.get("f").getInt();
		}
		int ret = 0;
		return LuaValue.valueOf(ret);
	}
	
	/**
	 * Delegates to addImageAdapt, so the template is scaled by the global screen scale rather than
	 * to a requested size.
	 */
	public LuaValue addImage(String path) {
		return addImageAdapt(path);
	}
	

	/**
	 * Static lock, so registering a bitmap with the recognizer and recording its path-to-id
	 * mapping happen as one step across all instances.
	 */
	private static Object sImageLock = new Object();

	/**
	 * 添加需要匹配的图片 
	 * @param path
	 * @return 图片id
	 */
	public LuaValue addImageAdapt(String path) {
		// Returns -1 when the plugin context is not available, when the resource cannot be
		// decoded, or when the recognizer rejects the bitmap; otherwise it returns the new id.
		GameAssistantImpl instatnce = GameAssistantImpl.getInstance();
		Context pluginContext = instatnce.getContext();
		if (pluginContext == null) {
			return LuaValue.valueOf(-1);
		}
		InputStream is = ResourcePathParser.getFileByLuaPath(path, pluginContext);
		Bitmap src = ImageUtil.decodeInputStream(is, false, 0, 0);

		if (src == null) {
			Log.e(TAG, "addImage decode failed path="+path);
			return LuaValue.valueOf(-1);
		}

		Bitmap dst = src;

		float scale = CoordinateTransformUtil.getInstance(pluginContext)
				.getScale();
		LogUtils.d(TAG, "addImageAdapt scale = " + scale);
		// A scale of exactly 1.0 keeps the decoded bitmap. Any other value replaces it with a
		// scaled copy and recycles the original, so only dst is valid afterwards.
		if (scale != 1.0f) {
			dst = ImageUtil.scaleBitmap(src, scale);
			recycle(src);
		}
		
		// The id is created before the lock is taken; the path is mapped to it only after
		// addResource reports 0.
		int id = ImageRecognizerMaps.generateID();
		int retval=0;
		synchronized (sImageLock) {

			LogUtils.d(TAG, "addImageAdapt dst width = " + dst.getWidth()
					+ ", height = " + dst.getHeight());
			retval = ImageRecognizer.getRecognizeInterface().addResource(dst, id);
			if (retval == 0) {
				ImageRecognizerMaps.getInstance().addImage(path, id);
				return LuaValue.valueOf(id);
			} 
		}

		return LuaValue.valueOf(-1);
	}

	/**
	 * 添加需要匹配的图片
	 * @param path
	 * @param w
	 * @param h
	 * @return 图片id
	 */
	public LuaValue addImage(String path, int w, int h) {
		GameAssistantImpl instatnce = GameAssistantImpl.getInstance();
		Context pluginContext = instatnce.getContext();
		if (pluginContext == null) {
			return LuaValue.valueOf(-1);
		}
		InputStream is = ResourcePathParser.getFileByLuaPath(path, pluginContext);
		Bitmap src = ImageUtil.decodeInputStream(is, false, 0, 0);

		if (src == null) {
			Log.e(TAG, "addImage decode failed path="+path);
			return LuaValue.valueOf(-1);
		}

		Bitmap des = src;
		// Resizes only when a nonzero target differs from the decoded size. A 64x64 image with
		// w=64,h=64, or with w=0, is kept as is, while w=32,h=32 is rescaled.
		boolean resize = (w != src.getWidth() || h != src.getHeight()) && (0 != w*h);	
		if(resize){
			// The requested size goes through the same transform as script rects (anchor flag 1 at
			// origin 0,0); only the width and height of the resulting rect are used.
			Rect desRect = (CoordinateTransformUtil.getInstance(pluginContext)
					.anchorToAbsolute(1, 0.0f, 0.0f, w, h));
			ImageUtil.Size szie = new ImageUtil.Size(desRect.width(),desRect.height());
			des = ImageUtil.scalePicture(src, szie, true);
			recycle(src);
		}
		int id = ImageRecognizerMaps.generateID();
		int retval=0;
		synchronized (sImageLock) {

			retval = ImageRecognizer.getRecognizeInterface().addResource(des, id);
			if (retval == 0) {
				ImageRecognizerMaps.getInstance().addImage(path, id);
				return LuaValue.valueOf(id);
			} 
		}

		return LuaValue.valueOf(-1);
	}

	
	/** 在指定的矩形中匹配指定的图片 
	 * @param luaRect
	 * @param path
	 * @return 匹配阀值
	 */
	public LuaValue matchResource(LuaTable luaRect, String path) {
		// Return codes: -103 when the path was never added, -102 when no screenshot is cached, 0
		// when cropping fails, and otherwise the recognizer's score.
		int imageID = ImageRecognizerMaps.getInstance().getID(path);
		if(-1==imageID){
			LogUtils.d(TAG, "matchResource getID failed filePath="+path);
			return LuaValue.valueOf(-103);
		}
		int result = 0;
		Bitmap src = null;
		ScreenShotCache screenShot = ScreenShotCache.getInstance();
		
		src = screenShot.getBitmapFromMemCache();
		if(src==null){
			return LuaValue.valueOf(-102);
		}
		// The screenshot id ties cached results to one frame; a new capture changes it, so no
		// earlier entry can hit.
		int curIndex = screenShot.getBitmapCacheId();
		
		
		Rect rect = anchorToAbsolute(luaRect);
		
		// 获取添加到结果Hash Map中的 key
		String strKey = "matchResource" + imageID + rect.toString() ;
		if (ImageRecognizeConfig.isRepeatInvoke) {
			RecognizeCache.CacheItem itemCache = RecognizeCache.getInstance().find(strKey);
			// Hits only when the entry was computed on this same screenshot; the count and elapsed
			// time are kept only for logging.
			if (itemCache != null && itemCache.imgIndex == curIndex) {
				LogUtils.d(TAG, "matchResource filePath="+path+ ",threshold="
						+ itemCache.result);
				long currentTime = System.currentTimeMillis();
				long time = currentTime - itemCache.last_time;
				itemCache.count++;
				LogUtils.d(TAG,
							"matchResource: time:" + time + "count:"
									+ itemCache.count);
				return LuaValue.valueOf(itemCache.result);
			}
		}
		
		
		// The screenshot itself is never recycled here; only the crop is.
		Bitmap recvice = ImageUtil.ImageCrop(src, rect);

		if(null == recvice){
			LogUtils.d(TAG, "matchResource ImageCrop null filePath="+path);
			return LuaValue.valueOf(0);
		}

		mCallMatchResource++;
		
		result = ImageRecognizer.getRecognizeInterface().matchResource(recvice,
				imageID);
		if (ImageRecognizeConfig.isRepeatInvoke) {
			RecognizeCache.getInstance().update(strKey, curIndex, result);
		}
		
		// Debug dump that writes the full screenshot and the crop as numbered PNGs under
		// ImgLonging on external storage. It must run before the crop is recycled below.
		if (ImageRecognizeConfig.isEnable() && ImageRecognizeConfig.isLogingImg()) {
			ImageRecognizeConfig.logIndex++;
			String strPath = Environment.getExternalStorageDirectory()
					.getPath() + File.separator + "ImgLonging" + File.separator;
			String strBig = new StringBuilder().append(strPath).append("bg")
					.append(String.valueOf(ImageRecognizeConfig.logIndex))
					.append(".png").toString();
			ImageUtil.saveBitmap(src, strBig);

			String strSmall = new StringBuilder().append(strPath)
					.append("res_id").append(String.valueOf(imageID))
					.append("_")
					.append(String.valueOf(ImageRecognizeConfig.logIndex))
					.append(".png").toString();
			ImageUtil.saveBitmap(recvice, strSmall);
		}
		
		LogUtils.d(TAG, "matchResource filePath="+path+ ",threshold="+result);
		recycle(recvice);
		return LuaValue.valueOf(result);
	}

	// 用于识别红色和蓝色BUFF
	public LuaValue matchRedBlueBuffer(LuaTable luaRect) {
		
		Bitmap src = null;
		Rect rect = anchorToAbsolute(luaRect);
		
		// 获取添加到结果Hash Map中的 key
		String strKey = rect.toString() ;
		if(strKey.isEmpty()){
			LogUtils.d(TAG, "matchRedBlueBuffer getID failed rect="+rect.toString());
			return LuaValue.valueOf(-103);
		}
		ScreenShotCache screenShot = ScreenShotCache.getInstance();
		
		src = screenShot.getBitmapFromMemCache();
		if(src==null){
			return LuaValue.valueOf(-102);
		}
		int curIndex = screenShot.getBitmapCacheId();
		
		// Prefixing the rect string keeps this key distinct from the other methods' keys for the
		// same rect.
		strKey = "matchRedBlueBuffer" + strKey;
		if (ImageRecognizeConfig.isRepeatInvoke) {
			RecognizeCache.CacheItem itemCache = RecognizeCache.getInstance().find(strKey);
			if (itemCache != null && itemCache.imgIndex == curIndex) {
				LogUtils.d(TAG,
							"matchRedBlueBuffer threshold="	+ itemCache.result);
				return LuaValue.valueOf(itemCache.result);
			}
		}
		
		
		Bitmap recvice = ImageUtil.ImageCrop(src, rect);

		// 调用识别
		int result = 0;
		mCallRedBlueBuffer++;
		result = ImageRecognizer.getRecognizeInterface()
				.matchRedBlueBuffer(recvice);

		if (ImageRecognizeConfig.isRepeatInvoke) {
			RecognizeCache.getInstance().update(strKey, curIndex, result);
		}
		
		LogUtils.d(TAG, "matchRedBlueBuffer threshold="+result);
		recycle(recvice);
		return LuaValue.valueOf(result);
	}

	/**
	 * Returns a table with threshold and gray; the recognizer fills boolVal[0] as an out-parameter
	 * for gray.
	 */
	public LuaTable matchBaoJun(LuaTable luaRect) {
		LuaTable retLuaTab = new LuaTable();
		Boolean[] boolVal = new Boolean[1];
		ScreenShotCache screenShot = ScreenShotCache.getInstance();
		Bitmap src = screenShot.getBitmapFromMemCache();
			
		if(src==null){
			retLuaTab.set("threshold", LuaValue.valueOf(0));
			retLuaTab.set("gray", LuaValue.valueOf(boolVal[0]));
			return retLuaTab;
		}
		int curIndex = screenShot.getBitmapCacheId();
		
		Rect rect = anchorToAbsolute(luaRect);
		String strKey = "matchBaoJun" + rect.toString();
		if (ImageRecognizeConfig.isRepeatInvoke) {
			RecognizeCache.CacheItem itemCache = RecognizeCache.getInstance().find(strKey);
			if (itemCache != null && itemCache.imgIndex == curIndex) {
				LogUtils.d(TAG, "matchBaoJun threshold and gray ="+ itemCache.result);
				// The cached value is the table built on the first call, so every hit on the same
				// frame returns that same object.
				retLuaTab = (LuaTable) itemCache.result;
				return retLuaTab;
			}
		}
		
		
		Bitmap recvice = ImageUtil.ImageCrop(src, rect);

		
		int result = 0;
		result = ImageRecognizer.getRecognizeInterface().matchBaoJun(recvice,
				boolVal);

		LogUtils.d(TAG, "matchBaoJun threshold="+result);
		recycle(recvice);
		retLuaTab.set("threshold", LuaValue.valueOf(result));
		retLuaTab.set("gray", LuaValue.valueOf(boolVal[0]));

		if (ImageRecognizeConfig.isRepeatInvoke) {
			RecognizeCache.getInstance().update(strKey, curIndex, retLuaTab);
		}
		return retLuaTab;
	}

	
	/**
	 * Same flow as matchBaoJun, using the ZhuZai recognizer and its own cache prefix.
	 */
	public LuaTable matchZhuZai(LuaTable luaRect) {
		LuaTable retLuaTab = new LuaTable();
		Boolean[] boolVal = new Boolean[1];
		ScreenShotCache screenShot = ScreenShotCache.getInstance();
		Bitmap src = screenShot.getBitmapFromMemCache();
			
		if(src==null){
			retLuaTab.set("threshold", LuaValue.valueOf(0));
			retLuaTab.set("gray", LuaValue.valueOf(boolVal[0]));
			return retLuaTab;
		}
		int curIndex = screenShot.getBitmapCacheId();
		
		Rect rect = anchorToAbsolute(luaRect);
		String strKey = "matchZhuZai" + rect.toString();
		if (ImageRecognizeConfig.isRepeatInvoke) {
			RecognizeCache.CacheItem itemCache = RecognizeCache.getInstance().find(strKey);
			if (itemCache != null && itemCache.imgIndex == curIndex) {
				LogUtils.d(TAG, "matchZhuZai threshold and gray ="	+ itemCache.result);
				retLuaTab = (LuaTable) itemCache.result;
				return retLuaTab;
			}
		}
		
		
		Bitmap recvice = ImageUtil.ImageCrop(src, rect);

		
		int result = 0;
		result = ImageRecognizer.getRecognizeInterface().matchZhuZai(recvice,
				boolVal);

		LogUtils.d(TAG, "matchZhuZai threshold="+result);
		recycle(recvice);
		retLuaTab.set("threshold", LuaValue.valueOf(result));
		retLuaTab.set("gray", LuaValue.valueOf(boolVal[0]));

		if (ImageRecognizeConfig.isRepeatInvoke) {
			RecognizeCache.getInstance().update(strKey, curIndex, retLuaTab);
		}
		return retLuaTab;
	}

	
    /**
    * 在后台线程中识别英雄的类型，结果通过callback返回
    * @param herosRect
    * 英雄的昵称矩形列表
    * @param callback
    * 识别完成后的回调
    */
	public void detectHeroRole(final LuaTable herosRect,final LuaFunction callback) {
		// Starts a worker only when none is alive. A call made while one is running is dropped,
		// and its callback is never invoked.
		synchronized(this){
			if (mThreadRecognizeHeroRole == null || !mThreadRecognizeHeroRole.isAlive()) {
				// Copies the 1-based array part into a Java array before the thread starts.
				final LuaTable[] heroTypeLuaRect = new LuaTable[(int) herosRect.getArrayCount()];
				for(int i=1;i<=herosRect.getArrayCount();i++)
			    {
				  heroTypeLuaRect[i-1]= (LuaTable) herosRect.get(i);
			    }
				mThreadRecognizeHeroRole = new Thread(new Runnable() {
					
					@Override
					public void run() {
						LuaTable result = new LuaTable((int) herosRect.getArrayCount());
						HeroRole[] heroTypeResult = recognizeHeroType(heroTypeLuaRect);
						for(int i=0;i<heroTypeResult.length;i++) {
							LuaTable luaTableItemResult= new LuaTable();
							luaTableItemResult.set("id", heroTypeResult[i].id);
							luaTableItemResult.set("type", heroTypeResult[i].type);
							result.set(i+1, luaTableItemResult);
						}
						if(callback != null)
						{
							// The callback receives the result table as its single argument: one
							// {id, type} entry per input rect, in input order.
							Object[] inParam={result};
							try {
								callback.call(inParam, 0);
							} catch (LuaException e1) {
								e1.printStackTrace();
							}
						}
						// Cleared under the same lock the starter checks, so a new request sees
						// either the running thread or null.
						synchronized (ImageRecognizeLib.this) {
							mThreadRecognizeHeroRole = null;
						}
					}
				});
				mThreadRecognizeHeroRole.start();
			}
		}
	}
	
	/**
	 * Synchronous variant with the same recognition and result shape, run on the caller's thread.
	 */
	public LuaTable detectHeroRole(final LuaTable herosRect)
    {
		final LuaTable[] heroTypeLuaRect = new LuaTable[(int) herosRect.getArrayCount()];
		for(int i=1;i<=herosRect.getArrayCount();i++)
	    {
		  heroTypeLuaRect[i-1]= (LuaTable) herosRect.get(i);
	    }
		LuaTable result = new LuaTable((int) herosRect.getArrayCount());
		HeroRole[] heroTypeResult = recognizeHeroType(heroTypeLuaRect);
		for(int i=0;i<heroTypeResult.length;i++) {
			LuaTable luaTableItemResult= new LuaTable();
			luaTableItemResult.set("id", heroTypeResult[i].id);
			luaTableItemResult.set("type", heroTypeResult[i].type);
			result.set(i+1, luaTableItemResult);
		}
		return result;
    }
	
	//没匹配到目标函数返回 nil, 	
	public LuaTable findObjectPosition(LuaTable luaRect) {
		Bitmap src = null;
		Rect rect = anchorToAbsolute(luaRect);
		LuaTable packRet = LuaTable.NIL;
		// 获取添加到结果Hash Map中的 key
		String strKey = rect.toString() ;
		if(strKey.isEmpty()){
			LogUtils.d(TAG, "findObjectPosition getID failed rect="+rect.toString());
			packRet = (LuaTable) LuaValue.valueOf(-103);
			return packRet;
		}
		ScreenShotCache screenShot = ScreenShotCache.getInstance();
		src = screenShot.getBitmapFromMemCache();
		if(src == null){
			return packRet;
		}
		int curIndex = screenShot.getBitmapCacheId();
		
		strKey = "findObjectPosition" + strKey;
		List<IImageRecognize.HeroPosition> listHero = new ArrayList<IImageRecognize.HeroPosition>();
		if (ImageRecognizeConfig.isRepeatInvoke) {
			RecognizeCache.CacheItem itemCache = RecognizeCache.getInstance().find(strKey);
			if (itemCache != null && itemCache.imgIndex == curIndex) {
				LogUtils.d(TAG, "findObjectPosition result ="
							+ itemCache.result);
				packRet = (LuaTable) itemCache.result;
				return packRet;
			}
		} 
		
		
		Bitmap recvice = ImageUtil.ImageCrop(src, rect);
		// 调用识别
		int result = 0;
		mCallFindObject++;
		// The recognizer fills listHero; its entries are packed only when it returns 0.
		result = ImageRecognizer.getRecognizeInterface()
				.findObjectPosition(recvice, listHero);

		LogUtils.d(TAG, "findObjectPosition ret="+result);
		recycle(recvice);
		if(result == 0){
			packRet = packetHeroPosition(listHero);
		}
		
		// A NIL result is cached too, so a frame with no match is not scanned again.
		if(ImageRecognizeConfig.isRepeatInvoke){
			RecognizeCache.getInstance().update(strKey, curIndex, packRet);
		}
		
		return packRet;
	}
	
	/**
	 * Reads flag, left, top, width and height from the Lua table and maps them through
	 * CoordinateTransformUtil into screen pixels.
	 */
	private Rect anchorToAbsolute(LuaTable luaRect){
		int flag = luaRect.get(FLAG).getInt();
		int left = luaRect.get(LEFT).getInt();
		int top = luaRect.get(TOP).getInt();
		int width = luaRect.get(WIDTH).getInt();
		int height = luaRect.get(HEIGHT).getInt();
		
 		return CoordinateTransformUtil.getInstance(
				GameAssistantImpl.getInstance().getContext()).anchorToAbsolute(
				flag, left, top, width, height);
        
	}
	
	/**
	 * Null-safe and repeatable: null bitmaps and ones already recycled are skipped.
	 */
	private void recycle(Bitmap b) {
		if (b != null && b.isRecycled() == false) {
			b.recycle();
		}
	}
	/**
	 * Builds a 1-based Lua array of {type, pos_x, pos_y, prob} tables; null or empty input yields
	 * NIL.
	 */
	private LuaTable packetHeroPosition(List<IImageRecognize.HeroPosition> listHero) {
		
		LuaTable retVal = LuaTable.NIL;
		if(listHero == null || listHero.isEmpty()){
			return retVal;
		}
		
		int nSize = listHero.size();
		retVal =  new LuaTable(nSize);
		for (int i = 0; i < nSize; i++) {
			
			IImageRecognize.HeroPosition heroPosition = listHero.get(i);
			LuaTable heroInfo = packetHeroPositionInfo(heroPosition);
			retVal.set(i+1, heroInfo);
		}
		
		return retVal;
	}

	private LuaTable packetHeroPositionInfo(IImageRecognize.HeroPosition h) {
		
		LuaTable table = new LuaTable();
		table.set("type",h.type); // 英雄编号
		table.set("pos_x",h.pos_x); // 中心点
		table.set("pos_y",h.pos_y); // 中心点
		table.set("prob",h.prob);
		
		return table;
	}
	
	
	/**
	 * Height in pixels of the strip just below each name rect, which recognizeHeroIsMySelf
	 * inspects.
	 */
	private static final int HERO_COLOR_RECT_WIDTH=10;
	
	/**
	 * One entry per input rect; both fields stay -1 when nothing is recognized.
	 */
	private static class HeroRole {				
		public int id=-1;					//英雄ID
		public int type=-1;					//-1为未识别,1为敌方,2为自己,3为队友
	}
	
	/**
	 * Call this before a batch to restart the three static recognition counters.
	 */
	public static void startCallRecognize(){
		mCallFindObject = 0;  //调用计数
		mCallMatchResource = 0;  //调用计数
		mCallRedBlueBuffer = 0;  //调用计数
	}

	/**
	 * Every returned entry is non-null; when no screenshot is cached, all stay at -1.
	 */
	private HeroRole[] recognizeHeroType(LuaTable[] rects) {
		
		HeroRole[] result = new HeroRole[rects.length];
		if (rects.length < 0) {
			return result;
		}
		for (int i = 0; i < result.length; i++) {
			result[i] = new HeroRole();
		}
		ScreenShotCache screenShot = ScreenShotCache.getInstance();
		Bitmap src = screenShot.getBitmapFromMemCache();
		
		if(src == null){
			return result;
		}
		
		// 每个矩形为昵称区域，其下方为血条区域
		List<Bitmap> nameTypeRectList = new ArrayList<Bitmap>(rects.length);
		List<Rect> nameRectList = new  ArrayList<Rect>(rects.length);
		for (LuaTable rect : rects) {
			Rect r = anchorToAbsolute(rect);
			
			nameRectList.add(r);
			Bitmap bitmap = ImageUtil.ImageCrop(src, r);
			nameTypeRectList.add(bitmap);
		}
		
		
		for (Rect rect : nameRectList) {
			// Moves the rect to the strip under the name, so top=100,bottom=120 becomes
			// top=120,bottom=130. top is updated first, so bottom is measured from the new top.
			rect.top = rect.top + rect.height();
			rect.bottom = rect.top + HERO_COLOR_RECT_WIDTH;
		}
		
		
		Integer[] integer = new Integer[1];
		int heroTypeIndex = -1;
		IImageRecognize imageRegonizeInstance = ImageRecognizer.getRecognizeInterface();
		for (int i = 0; i < nameTypeRectList.size(); i++) {
			
			// Reset before each call so a failed recognition cannot reuse the previous hero's id;
			// the id is written only when the call returns 0.
			integer[0] = -1;
			Bitmap name = nameTypeRectList.get(i);
			if (imageRegonizeInstance.recognizeHeroType(name, integer) == 0) {
				result[i].id = integer[0];
			}
			
			// The self check stops after the first match, so later rects are not tested.
			if (heroTypeIndex == -1) {
				Bitmap hpRect = ImageUtil.ImageCrop(src, nameRectList.get(i));
				if (imageRegonizeInstance.recognizeHeroIsMySelf(hpRect)) {
					heroTypeIndex = i;
					result[i].type = 2;
				}
				recycle(hpRect);
			}
			
			recycle(name);
		}
		
		// Without a self match, every type stays -1.
		if (heroTypeIndex != -1) {
			resetHeroColorType(result, heroTypeIndex);
		}
		
		return result;
	}
	
	/**
	 * Treats slots 0-4 and slots 5 onward as the two teams. With index 2, slots 0, 1, 3 and 4
	 * become 3 and slots 5+ become 1; with index 7, slots 0-4 become 1 and the rest become 3.
	 */
	private void resetHeroColorType(HeroRole[] result, int index) {
		
		for (int i = 0; i < result.length; i++) {
			
			if (i == index) {
				result[i].type = 2;
			} else {
				if (i <= 4) {
					result[i].type = index <= 4 ? 3 : 1;
				} else {
					result[i].type = index <= 4 ? 1 : 3;
				}
			}
		}
	}
	
}
