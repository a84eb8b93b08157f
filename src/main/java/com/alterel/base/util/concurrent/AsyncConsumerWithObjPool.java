/*
 * Consumes items from the inherited product queue on a worker thread and returns each item to a
 * KObjPoolMgr object pool after its callback. The pool is looked up once per worker thread, using
 * the class, size and creator set through BuilderEx.setPoolConfig. When the queue is empty, the
 * worker waits up to mWaitTime on it. If nothing arrived, it exits and clears mConsumerThread so a
 * new thread can be created.
 */
package com.alterel.base.util.concurrent;

import com.alterel.base.util.misc.KObjPoolMgr;

/**
 * 基于对象池的线程消费者
 *
 * @param <E>
 */
public class AsyncConsumerWithObjPool<E extends KObjPoolMgr.KPoolObj> extends
        AsyncConsumer<E> {
    private Class<E> mCls = null;
    private int mPoolSize = 0;
    private KObjPoolMgr.IKPoolObjCreator<E> mCreator = null;

    @Override
    protected void createThread() {
        mConsumerThread = new Thread() {
            @Override
            public void run() {

                KObjPoolMgr.KObjPool<E> objPool = KObjPoolMgr.getInstance().getObjPool(mCls,
                        mPoolSize, mCreator);

                E item = null;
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

                    // The item goes back to the pool as soon as the callback returns, so the
                    // callback should not hold on to it afterwards.
                    objPool.recycleObj(item);
                }
            }
        };
        mConsumerThread.start();
    }

    protected AsyncConsumerWithObjPool(BuilderEx<E> builder) {
        super(builder);
        mCls = builder.mCls;
        mPoolSize = builder.mPoolSize;
        mCreator = builder.mCreator;
    }

    public static class BuilderEx<T extends KObjPoolMgr.KPoolObj> extends
            AsyncConsumer.Builder<T> {
        private Class<T> mCls = null;
        private int mPoolSize = 0;
        private KObjPoolMgr.IKPoolObjCreator<T> mCreator = null;

        @Override
        public AsyncConsumer<T> build() {
            return new AsyncConsumerWithObjPool<T>(this);
        }

        public BuilderEx<T> setPoolConfig(Class<T> cls, int nPoolSize,
                KObjPoolMgr.IKPoolObjCreator<T> creator) {
            // Only the class is checked; the size and creator are stored as given.
            if (null == cls) {
                throw new NullPointerException();
            }
            mCls = cls;
            mPoolSize = nPoolSize;
            mCreator = creator;

            return this;
        }
    }

}
