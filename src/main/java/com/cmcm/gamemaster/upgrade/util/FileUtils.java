package com.cmcm.gamemaster.upgrade.util;

import com.cm.plugin.gameassistant.util.PathUtil;

public class FileUtils {

    public static String addSlash(String path) {
        return PathUtil.addSlash(path);
    }
}
