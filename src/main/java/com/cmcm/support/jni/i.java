/*
 * Declares only static native methods with no Java bodies; they take strings, ints and byte arrays
 * and return byte arrays. The class loads no library itself, so a call throws UnsatisfiedLinkError
 * unless a matching native library was loaded first.
 */
package com.cmcm.support.jni;

public class i {
    public static native byte[] a(String defaultKey, String jAppKey, String appKeys, String appKey, int i, String gaid);

    public static native byte[] b1(String imei);

    public static native byte[] b2(int pid, int tid, String procName, String pkg);

    public static native byte[] b3(int tid, int pid, String procName, String pkg);

    public static native byte[] b4(String imei, String gaid, String procName, String pairSign, String sdkVersion,
            int pkgLen);

    public static native byte[] c(String procName, String pkg, String eventName);

    public static native byte[] c1(byte[] data, int len, byte[] key, int keyLen);

    public static native byte[] d(byte[] data, int srclen, int keyLen, int dstLen);

    public static native byte[] c2(byte[] data, int len, byte[] key, int keyLen, int[] datalen);

}
