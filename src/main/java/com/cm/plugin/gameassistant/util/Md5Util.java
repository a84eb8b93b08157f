package com.cm.plugin.gameassistant.util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests as 32 lower-case hex digits.
 */
public class Md5Util {
    /**
     * Null when the file is not a regular file or can't be read.
     */
    public static String getFileMD5(File file) {
        try {
            return com.cmcm.support.base.Md5Util.getFileMD5(file);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Reads the stream to its end and closes it.
     */
    public static String getStreamMD5(InputStream is) throws IOException {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[4096];
            int length;
            while ((length = is.read(buffer)) != -1) {
                digest.update(buffer, 0, length);
            }
            return String.format("%032x", new BigInteger(1, digest.digest()));
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e);
        } finally {
            is.close();
        }
    }
}
