package com.cmcm.support.util;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESCoder {

    public static byte[] encrypt(byte[] data, byte[] key, byte[] iv, String algorithm) throws Exception {
        return doFinal(Cipher.ENCRYPT_MODE, data, key, iv, algorithm);
    }

    public static byte[] decrypt(byte[] data, byte[] key, byte[] iv, String algorithm) throws Exception {
        return doFinal(Cipher.DECRYPT_MODE, data, key, iv, algorithm);
    }

    private static byte[] doFinal(int mode, byte[] data, byte[] key, byte[] iv, String algorithm) throws Exception {
        Cipher cipher = Cipher.getInstance(algorithm);
        cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        return cipher.doFinal(data);
    }
}
