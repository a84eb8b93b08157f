package com.cmcm.support;

/**
 * The key rows are encrypted with. It starts as the built-in key (time 0) and is replaced by each
 * key a server answer hands on, stamped with the server's time.
 */
public class KSupportEncryptKey {
    private static final byte[] DEFAULT_KEY = "ksupport-default".getBytes();

    public static class Key {
        private final byte[] mKey;
        private final long mLastTime;

        Key(byte[] key, long lastTime) {
            mKey = key;
            mLastTime = lastTime;
        }

        public byte[] getKey() {
            return mKey;
        }

        public long getLastTime() {
            return mLastTime;
        }
    }

    private volatile Key mKey = new Key(DEFAULT_KEY, 0);

    public Key getKey() {
        return mKey;
    }

    /**
     * A missing or empty key leaves the current one.
     */
    void update(byte[] key, long serveTime) {
        if (key != null && key.length > 0) {
            mKey = new Key(key, serveTime);
        }
    }
}
