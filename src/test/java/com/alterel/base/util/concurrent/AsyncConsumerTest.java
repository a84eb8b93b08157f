package com.alterel.base.util.concurrent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alterel.base.util.misc.KObjPoolMgr;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class AsyncConsumerTest {
    private final BlockingQueue<Object> consumed = new LinkedBlockingQueue<>();
    private final List<Thread> threads = new ArrayList<>();

    public static class Item implements KObjPoolMgr.KPoolObj {
        int n;
    }

    private void consume(Object product) {
        threads.add(Thread.currentThread());
        consumed.add(product);
    }

    private List<Object> take(int count) throws InterruptedException {
        List<Object> out = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            Object o = consumed.poll(5, TimeUnit.SECONDS);
            assertTrue("nothing consumed", o != null);
            out.add(o);
        }
        return out;
    }

    private void assertOwnThread() {
        for (Thread t : threads) {
            assertNotSame(Thread.currentThread(), t);
        }
    }

    @Test
    public void consumerHandsItemsOverInOrder() throws Exception {
        AsyncConsumer<Integer> consumer = new AsyncConsumer.Builder<Integer>()
                .mCallback(this::consume).build();
        for (int i = 0; i < 5; i++) {
            consumer.addProduct(i);
        }
        assertEquals(Arrays.asList(0, 1, 2, 3, 4), take(5));
        assertOwnThread();
    }

    @Test
    public void idleThreadExitsAndARestartedOneGoesOn() throws Exception {
        AsyncConsumer<String> consumer = new AsyncConsumer.Builder<String>()
                .mWaitTime(30).mCallback(this::consume).build();
        consumer.addProduct("a");
        take(1);
        for (int i = 0; i < 100 && consumer.mConsumerThread != null; i++) {
            Thread.sleep(20);
        }
        assertNull(consumer.mConsumerThread);
        consumer.addProduct("b");
        assertEquals(Arrays.asList("b"), take(1));
    }

    /** A key queued again keeps its place and only its latest value is consumed. */
    @Test
    public void mapConsumesLatestValuePerKeyInKeyOrder() throws Exception {
        CountDownLatch hold = new CountDownLatch(1);
        AsyncConsumerMap<String, String> consumer = new AsyncConsumerMap.Builder<String, String>()
                .mCallback((key, value) -> {
                    consume(key + "=" + value);
                    try {
                        hold.await();
                    } catch (InterruptedException ignored) {
                    }
                }).build();
        consumer.addProduct("first", "0");
        assertEquals("first=0", take(1).get(0));
        consumer.addProduct("k1", "a");
        consumer.addProduct("k2", "b");
        consumer.addProduct("k1", "c");
        hold.countDown();
        assertEquals(Arrays.asList("k1=c", "k2=b"), take(2));
        assertOwnThread();
    }

    @Test
    public void poolConsumerHandsItemsOverAndRecyclesThem() throws Exception {
        KObjPoolMgr.KObjPool<Item> pool = KObjPoolMgr.getInstance().getObjPool(Item.class, 2, null);
        AsyncConsumer<Item> consumer = new AsyncConsumerWithObjPool.BuilderEx<Item>()
                .setPoolConfig(Item.class, 2, null)
                .mCallback(item -> consume(item.n)).build();
        Set<Item> handedOver = Collections.newSetFromMap(new IdentityHashMap<>());
        for (int i = 0; i < 4; i++) {
            Item item = pool.obtainObj();
            item.n = i;
            handedOver.add(item);
            consumer.addProduct(item);
            if (i == 2) {
                assertEquals(Arrays.asList(0, 1, 2), take(3));
            }
        }
        take(1);
        assertOwnThread();
        // Item 2 went back to the pool before item 3 was consumed.
        assertTrue(handedOver.contains(pool.obtainObj()));
    }
}
