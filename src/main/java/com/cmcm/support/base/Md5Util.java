/*
 * Computes MD5 digests as hex strings, either from a file read in 1024-byte chunks or from a
 * caller's stream. The file variant swallows failures and returns null. The stream variant returns
 * "" for a null stream and lets its exceptions propagate.
 */
package com.cmcm.support.base;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {

    public static String getFileMD5(File file) throws IOException {
        String value = null;
        FileInputStream in = null;
        // Directories and missing paths skip hashing, so null is returned.
        if (file.isFile()) {
            try {
                MessageDigest digest = MessageDigest.getInstance("MD5");
                in = new FileInputStream(file);
                byte[] buffer = new byte[1024];
                int len;
                while ((len = in.read(buffer, 0, 1024)) != -1) {
                    digest.update(buffer, 0, len);
                }
                value = StringUtil.toHexString(digest.digest());
            } catch (Exception e) {
                // on failure the result stays null
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return value;
    }

    /**
     * The stream is always closed here, even when reading throws, so callers must not reuse it.
     * Reading stops on a read that returns 0 as well as on end of stream.
     */
    static String getStreamMD5(InputStream inputStream)
            throws NoSuchAlgorithmException, IOException {
        if (inputStream != null) {
            byte[] buffer = new byte[1024];
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            int length;
            try {
                while ((length = inputStream.read(buffer)) > 0) {
                    messageDigest.update(buffer, 0, length);
                }
                // The hex text comes from Md5Test.bufferToHex rather than the StringUtil helper
                // used by getFileMD5.
                return Md5Test.bufferToHex(messageDigest.digest());
            } finally {
                inputStream.close();
            }
        }
        return "";
    }
}
