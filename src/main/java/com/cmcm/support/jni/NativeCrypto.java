package com.cmcm.support.jni;

import java.io.File;

/**
 * The client's calls into the native library (class i): rows encoded by the kfmt schema, batch
 * packing and encryption with the current key.
 */
public class NativeCrypto {
    private static final String LIB_NAME = "cmcm_support";
    private static boolean sLoaded = false;

    /**
     * Loads the library from libPath when the file is there, else by name from the library path.
     */
    public static synchronized boolean load(String libPath) {
        if (!sLoaded) {
            try {
                if (libPath != null && new File(libPath).isFile()) {
                    System.load(libPath);
                } else {
                    System.loadLibrary(LIB_NAME);
                }
                sLoaded = true;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return sLoaded;
    }

    /** Public header of publicTable, then the row of table, each by the kfmt file's schema. */
    public static byte[] a(String table, String data, String publicTable, String publicData, int productId, String kfmtPath) {
        return i.a(table, data, publicTable, publicData, productId, kfmtPath);
    }

    /** Public header of the auto tables. */
    public static byte[] b1(String publicData) {
        return i.b1(publicData);
    }

    /** Auto header, then the row of an auto table of the given type. */
    public static byte[] b2(int productId, int type, String publicData, String data) {
        return i.b2(productId, type, publicData, data);
    }

    /** Auto header, then the row of an event. */
    public static byte[] b3(int productId, int eventId, String publicData, String data) {
        return i.b3(productId, eventId, publicData, data);
    }

    /** As a(), with the schema given as text instead of a file. */
    public static byte[] b4(String table, String data, String publicTable, String publicData, String kfmt, int productId) {
        return i.b4(table, data, publicTable, publicData, kfmt, productId);
    }

    /** The public header alone. */
    public static byte[] c(String publicTable, String publicData, String kfmtPath) {
        return i.c(publicTable, publicData, kfmtPath);
    }

    /** Encrypts one encoded row whose header is headerLength bytes, with a key and its time. */
    public static byte[] c1(byte[] data, int keyTime, byte[] key, int headerLength) {
        return i.c1(data, keyTime, key, headerLength);
    }

    /** Packs a header and the rows after it as a batch of count blocks of a product. */
    public static byte[] d(byte[] data, int length, int count, int productId) {
        return i.d(data, length, count, productId);
    }

    /** Encrypts a packed batch, with the header length and each row's length. */
    public static byte[] c2(byte[] data, int keyTime, byte[] key, int headerLength, int[] rowLengths) {
        return i.c2(data, keyTime, key, headerLength, rowLengths);
    }
}
