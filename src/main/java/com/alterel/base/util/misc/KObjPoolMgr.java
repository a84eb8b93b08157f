package com.alterel.base.util.misc;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * 对象池管理：每个类一个对象池，取出的对象用完后 recycleObj 放回，池满则丢弃
 */
public class KObjPoolMgr {

	/**
	 * 可放入对象池的对象
	 */
	public interface KPoolObj {
	}

	public interface IKPoolObjCreator<T extends KPoolObj> {
		T createObj();
	}

	public static class KObjPool<T extends KPoolObj> {
		private final Class<T> mCls;
		private final int mPoolSize;
		private final IKPoolObjCreator<T> mCreator;
		private final LinkedList<T> mFreeObjs = new LinkedList<T>();

		KObjPool(Class<T> cls, int nPoolSize, IKPoolObjCreator<T> creator) {
			mCls = cls;
			mPoolSize = nPoolSize;
			mCreator = creator;
		}

		/**
		 * 取一个空闲对象，池空时用 creator（没有则用无参构造）新建
		 */
		public synchronized T obtainObj() {
			T obj = mFreeObjs.poll();
			if (obj != null) {
				return obj;
			}
			if (mCreator != null) {
				return mCreator.createObj();
			}
			try {
				return mCls.newInstance();
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}

		public synchronized void recycleObj(T obj) {
			if (obj != null && mFreeObjs.size() < mPoolSize) {
				mFreeObjs.add(obj);
			}
		}
	}

	private static final KObjPoolMgr INSTANCE = new KObjPoolMgr();

	private final Map<Class<?>, KObjPool<?>> mPools = new HashMap<Class<?>, KObjPool<?>>();

	public static KObjPoolMgr getInstance() {
		return INSTANCE;
	}

	/**
	 * 同一个类只建一个池，之后的调用返回已有的池
	 */
	@SuppressWarnings("unchecked")
	public synchronized <T extends KPoolObj> KObjPool<T> getObjPool(Class<T> cls, int nPoolSize,
			IKPoolObjCreator<T> creator) {
		KObjPool<T> pool = (KObjPool<T>) mPools.get(cls);
		if (pool == null) {
			pool = new KObjPool<T>(cls, nPoolSize, creator);
			mPools.put(cls, pool);
		}
		return pool;
	}
}
