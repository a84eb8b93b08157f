package com.cmcm.support.base;

public class Md5Test {

    public static String bufferToHex(byte[] bytes) {
        return StringUtil.toHexString(bytes);
    }
}
