/*
 * Buffers keyed values and hands them to a ConsumerCallback on a worker thread created on demand.
 * Each key is queued once in arrival order while the map keeps only the latest value for it.
 * Repeated adds before consumption therefore collapse into one callback with the newest value. The
 * worker waits up to mWaitTime ms on mLock when the queue is empty, and exits if it is still
 * empty; the next addProduct starts a new thread. The callback runs outside the lock.
 */
package com.alterel.base.util.concurrent;

import android.support.v4.util.ArrayMap;

import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;

/**
 * 检测线程如果在等待时间内无工作 会自动退出线程 等待有新的消息注入 自动唤醒工作
 * <p>
 * 自带线程消费者 消费值应在 @param ConsumerCallback 完成
 * 
 * @Desp 支持使用建造者来配置一个可以自动生成消费者的生产者队列
 */
public class AsyncConsumerMap<K, V> {
	/**
	 * 没有任务后 线程等待的时间
	 */
	private  final int mWaitTime ;
	
	private  Thread mConsumerThread = null;
	
	private final Object mLock = new Object();
	
	private final Queue<K> mKeyQueue;
	
	private final Map<K, V> mProductMap;
	
	private final ConsumerCallback<K, V> mCallback;
	
	public interface ConsumerCallback<K, V> {
		void consumeProduct(K key, V product);
	}
	
	/**
	 * 把工作物释放到生产者
	 * 
	 * @param key
	 * @param value
	 */
	public  void addProduct(K key, V value) {
		if (key == null || value == null) {
			return ;
		} 
		synchronized (mLock) {
			// Example: add(a,1), add(b,2), add(a,3) before the worker runs yields a then b, with a
			// delivered as 3.
			if (!mKeyQueue.contains(key)) {
				mKeyQueue.offer(key);
			}
			mProductMap.put(key, value);
			if (mConsumerThread == null) {
				createThread();
			}
			mLock.notify();
		}
	}
	
	private void createThread() {
		mConsumerThread = new Thread() {
			@Override
			public void run() {
				V product ;
				K key;
				while (true) {
					synchronized (mLock) {
						if (mKeyQueue.isEmpty()) {
							try {
								mLock.wait(mWaitTime);
								if (mKeyQueue.isEmpty()) {
									// Cleared under mLock, so a later addProduct sees null and
									// creates a new thread.
									mConsumerThread = null;
									return;
								}
							} catch (InterruptedException e) {
								mConsumerThread = null;
								return;
							}
						}
						key = mKeyQueue.poll();
						product = null;
						if (mProductMap.containsKey(key)) {
							product = mProductMap.remove(key);
						}
					}
					
					if (mCallback != null) {
						mCallback.consumeProduct(key, product);
					}
				}
			}
		};
		mConsumerThread.start();
	}
	
	/**
	 * Builder 建造者至此
	 */
	private AsyncConsumerMap(Builder<K, V> builder) {
		mKeyQueue = new LinkedList<K>();
		mProductMap = new ArrayMap<K, V>();
		this.mWaitTime = builder.mWaitTime;
		this.mCallback = builder.mCallback;
	}
	
	/**
	 * 建造者
	 */
	public static class Builder<K,V>{
		/**
		 * 没有任务后 线程等待的时间
		 */
		private int mWaitTime = 17*1000;// 17秒
		
		private ConsumerCallback<K,V> mCallback = null;
		
		public Builder<K, V> mWaitTime(int value) {
			if (value <= 0) {
				throw new IllegalArgumentException("The wait time should be positive integer.");
			}
			mWaitTime = value;
		return this;
		}
		
		public Builder<K, V> mCallback(ConsumerCallback<K, V> callback) {
			this.mCallback = callback;
			return this;
		}
		
		public AsyncConsumerMap<K, V> build() {
			return new AsyncConsumerMap<K, V>(this);
		}
	}
}
