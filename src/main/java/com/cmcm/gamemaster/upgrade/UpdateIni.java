package com.cmcm.gamemaster.upgrade;

import java.util.regex.Pattern;

/**
 * Rules of the update server's ini files. A version ini has [switch] (version wildcard = switch
 * value), [version] (file id = newest version, file id + "_minvercode" = lowest version code that
 * may update) and [info] (the item of the info ini). An info ini has [global] description, a
 * section named after the file id (version wildcard = branch) and one section a branch, whose
 * path2 is the package URL. Wildcards are matched in file order: '*' is any run of characters,
 * '?' one character.
 */
class UpdateIni {
    private static final String SECTION_SWITCH = "switch";

    /**
     * The switch value of the first [switch] wildcard matching the running version; 0 (no update)
     * when none matches or the value is not a number.
     */
    static int parseUpdateSwitch(IniResolver ini, String apkVersion) {
        String value = matchFirst(ini, SECTION_SWITCH, apkVersion);
        if (value != null) {
            try {
                return Integer.parseInt(value);
            } catch (NumberFormatException e) {
                // ignore
            }
        }
        return 0;
    }

    /**
     * The branch of the first wildcard in the file id's section matching the running version, or
     * null.
     */
    static String matchWildcard(IniResolver ini, String fileId, String apkVersion) {
        return matchFirst(ini, fileId, apkVersion);
    }

    private static String matchFirst(IniResolver ini, String section, String version) {
        if (version == null) {
            return null;
        }
        for (String wildcard : ini.getKeys(section)) {
            if (toPattern(wildcard).matcher(version).matches()) {
                return ini.getValue(section, wildcard);
            }
        }
        return null;
    }

    private static Pattern toPattern(String wildcard) {
        StringBuilder regex = new StringBuilder();
        for (char c : wildcard.toCharArray()) {
            if (c == '*') {
                regex.append(".*");
            } else if (c == '?') {
                regex.append('.');
            } else {
                regex.append(Pattern.quote(String.valueOf(c)));
            }
        }
        return Pattern.compile(regex.toString());
    }

    /**
     * A file on the server: path (relative to url_root) or path2 (a full URL), its size (0 = not
     * checked) and md5 (null = not checked); a compressed file is a zip whose first entry is the
     * ini, with md5_target the md5 of that entry.
     */
    static class Item {
        String path;
        String path2;
        int size;
        String md5;
        String md5Target;
        boolean compressed;

        void initFromIni(IniResolver ini, String section) {
            path = ini.getValue(section, "path");
            path2 = ini.getValue(section, "path2");
            md5 = ini.getValue(section, "md5");
            md5Target = ini.getValue(section, "md5_target");
            compressed = "1".equals(ini.getValue(section, "compressed"));
            try {
                size = Integer.parseInt(ini.getValue(section, "size"));
            } catch (NumberFormatException e) {
                size = 0;
            }
        }
    }
}
