/*
 * Two static wrappers around AESCoder with a fixed AES/CBC/PKCS5Padding transformation. Each one
 * catches any exception, prints its stack trace and returns null instead of throwing, so callers
 * must check the result for null rather than catch errors.
 */
package com.cmcm.support.jni;

import com.cmcm.support.util.AESCoder;

/**
 * AES encrypt/decrypt helper; the key is also used as the IV.
 */
public class CryptHandler {
    private final static String CIPHER_ALGORITHM = "AES/CBC/PKCS5Padding";

    /**
     * java encrypt
     */
    public static byte[] encrypt(byte[] key, byte[] data) {
        byte[] cipherData = null;
        try {
            cipherData = AESCoder.encrypt(data, key, key, CIPHER_ALGORITHM);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return cipherData;
    }

    /**
     * java decrypt
     */
    public static byte[] decrypt(byte[] key, byte[] cipherData) {
        byte[] plainData = null;
        try {
            plainData = AESCoder.decrypt(cipherData, key, key, CIPHER_ALGORITHM);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return plainData;
    }
}
