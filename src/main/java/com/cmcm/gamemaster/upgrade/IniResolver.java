package com.cmcm.gamemaster.upgrade;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Reads an ini text: "[section]" lines open a section, "key=value" lines inside one set a value,
 * and lines starting with ';' or '#' are comments. Keys keep their order.
 */
class IniResolver {
    private static final String ENCODING = "utf-8";

    private final Map<String, Map<String, String>> mSections = new LinkedHashMap<String, Map<String, String>>();

    /**
     * Returns false on a read error or when the text holds no section.
     */
    boolean load(Reader reader) {
        mSections.clear();
        Map<String, String> section = null;
        try {
            BufferedReader in = new BufferedReader(reader);
            String line;
            while ((line = in.readLine()) != null) {
                line = line.replace("\uFEFF", "").trim();
                if (line.isEmpty() || line.startsWith(";") || line.startsWith("#")) {
                    continue;
                }
                if (line.startsWith("[") && line.endsWith("]")) {
                    String name = line.substring(1, line.length() - 1).trim();
                    section = mSections.get(name);
                    if (section == null) {
                        section = new LinkedHashMap<String, String>();
                        mSections.put(name, section);
                    }
                } else if (section != null && line.indexOf('=') > 0) {
                    int pos = line.indexOf('=');
                    section.put(line.substring(0, pos).trim(), line.substring(pos + 1).trim());
                }
            }
        } catch (IOException e) {
            mSections.clear();
            return false;
        }
        return !mSections.isEmpty();
    }

    boolean load(byte[] data) {
        return load(new ByteArrayInputStream(data));
    }

    boolean load(File file) {
        try {
            return load(new FileInputStream(file));
        } catch (IOException e) {
            return false;
        }
    }

    private boolean load(InputStream is) {
        try {
            return load(new InputStreamReader(is, ENCODING));
        } catch (IOException e) {
            return false;
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                // ignore
            }
        }
    }

    /**
     * Returns null when the section or the key is missing.
     */
    String getValue(String section, String key) {
        Map<String, String> values = mSections.get(section);
        return values == null ? null : values.get(key);
    }

    Set<String> getKeys(String section) {
        Map<String, String> values = mSections.get(section);
        return values == null ? Collections.<String>emptySet() : values.keySet();
    }
}
