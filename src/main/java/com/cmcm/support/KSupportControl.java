package com.cmcm.support;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

/**
 * The control file: "key=value" lines with the product id, the days a cached row stays valid, the
 * public table name and the server URL of each priority (server0, server1).
 */
class KSupportControl {
    private final Properties mValues = new Properties();

    boolean load(String ctrlFilePath) {
        InputStream in = null;
        try {
            in = new FileInputStream(ctrlFilePath);
            mValues.load(in);
            return getProductID() != -1;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * -1 when the file names no valid product.
     */
    int getProductID() {
        return getInt("product", -1);
    }

    int getValidityDays() {
        return getInt("validity_days", 0);
    }

    String getPublicTable() {
        return mValues.getProperty("public_table");
    }

    String getServerUrl(int priority) {
        return mValues.getProperty("server" + priority);
    }

    private int getInt(String key, int def) {
        try {
            return Integer.parseInt(mValues.getProperty(key, "").trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
