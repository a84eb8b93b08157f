/*
 * Maps a task type to a shared static executor, each a fixed pool of three threads with an
 * unbounded queue.
 */
package com.alterel.base.util.concurrent;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class CustomAsyncTaskHelper {

	public static final int TYPE_USER = 0;
	public static final int TYPE_PHOTO_TRIM = 1;

	private static final Map<Integer, Executor> MUTIL_TASK_EXECUTOR_MAP = new HashMap<Integer, Executor>();

	/**
	 * Core and maximum sizes are both 3, so extra tasks queue instead of adding threads.
	 */
	private static Executor MUTIL_TASK_EXECUTOR_USER = new ThreadPoolExecutor(
			3, 3, 1, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());

	private static Executor MUTIL_TASK_EXECUTOR_PHOTO_TRIM = new ThreadPoolExecutor(
			3, 3, 1, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());

	static {
		MUTIL_TASK_EXECUTOR_MAP.put(TYPE_USER, MUTIL_TASK_EXECUTOR_USER);
		MUTIL_TASK_EXECUTOR_MAP.put(TYPE_PHOTO_TRIM,
				MUTIL_TASK_EXECUTOR_PHOTO_TRIM);
	}

	/**
	 * Returns null for any type other than TYPE_USER or TYPE_PHOTO_TRIM, since the map holds only
	 * those two keys.
	 */
	public static Executor getDefaultExecutor(int type) {
		return MUTIL_TASK_EXECUTOR_MAP.get(type);
	}

}
