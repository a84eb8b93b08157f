package com.alterel.base.util.concurrent;

import java.util.LinkedList;
import java.util.Queue;

/**
 * 自带线程的消费者队列：addProduct 推入的工作物按推入顺序在消费线程中交给 ConsumerCallback，
 * 等待时间内没有新工作物则线程退出，再次推入时自动重建线程
 */
public class AsyncConsumer<E> {
	/**
	 * 没有任务后 线程等待的时间
	 */
	protected final int mWaitTime;

	protected Thread mConsumerThread = null;

	protected final Queue<E> mProductQueue = new LinkedList<E>();

	protected final ConsumerCallback<E> mCallback;

	public interface ConsumerCallback<E> {
		void consumeProduct(E product);
	}

	/**
	 * 把工作物释放到生产者
	 */
	public void addProduct(E value) {
		if (value == null) {
			return;
		}
		synchronized (mProductQueue) {
			mProductQueue.offer(value);
			if (mConsumerThread == null) {
				createThread();
			}
			mProductQueue.notify();
		}
	}

	protected void createThread() {
		mConsumerThread = new Thread() {
			@Override
			public void run() {
				E item;
				while (true) {
					synchronized (mProductQueue) {
						if (mProductQueue.isEmpty()) {
							try {
								mProductQueue.wait(mWaitTime);
								if (mProductQueue.isEmpty()) {
									mConsumerThread = null;
									return;
								}
							} catch (InterruptedException e) {
								mConsumerThread = null;
								return;
							}
						}
						item = mProductQueue.poll();
					}
					if (mCallback != null) {
						mCallback.consumeProduct(item);
					}
				}
			}
		};
		mConsumerThread.start();
	}

	protected AsyncConsumer(Builder<E> builder) {
		mWaitTime = builder.mWaitTime;
		mCallback = builder.mCallback;
	}

	/**
	 * 建造者
	 */
	public static class Builder<E> {
		private int mWaitTime = 17 * 1000;// 17秒

		private ConsumerCallback<E> mCallback = null;

		public Builder<E> mWaitTime(int value) {
			if (value <= 0) {
				throw new IllegalArgumentException("The wait time should be positive integer.");
			}
			mWaitTime = value;
			return this;
		}

		public Builder<E> mCallback(ConsumerCallback<E> callback) {
			mCallback = callback;
			return this;
		}

		public AsyncConsumer<E> build() {
			return new AsyncConsumer<E>(this);
		}
	}
}
