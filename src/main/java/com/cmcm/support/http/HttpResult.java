package com.cmcm.support.http;

/**
 * A report server's answer: "result=", "servetime=" and "key=" lines (the key in hex). nResult 1
 * means the rows were taken; the time and key, when given, are the key to encrypt with next.
 */
public class HttpResult {
    public int nResult = 0;
    public long nServeTime = 0;
    public byte[] byKey = null;

    /**
     * Null when the text has no result line or a value can't be read.
     */
    public static HttpResult parserString(String resp) {
        if (resp == null) {
            return null;
        }
        HttpResult result = new HttpResult();
        boolean hasResult = false;
        try {
            for (String line : resp.split("\r\n")) {
                int eq = line.indexOf('=');
                if (eq < 0) {
                    continue;
                }
                String key = line.substring(0, eq).trim();
                String value = line.substring(eq + 1).trim();
                if ("result".equals(key)) {
                    result.nResult = Integer.parseInt(value);
                    hasResult = true;
                } else if ("servetime".equals(key)) {
                    result.nServeTime = Long.parseLong(value);
                } else if ("key".equals(key)) {
                    result.byKey = fromHex(value);
                }
            }
        } catch (NumberFormatException e) {
            return null;
        }
        return hasResult ? result : null;
    }

    private static byte[] fromHex(String hex) {
        if (hex.length() % 2 != 0) {
            throw new NumberFormatException(hex);
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
