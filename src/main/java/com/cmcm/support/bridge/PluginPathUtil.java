/*
 * Keeps a process-wide map from plugin id to a relative storage path. initPath creates the
 * versioned "files" directory under the absolute path and records the path, and getRelativePath
 * reads it back.
 */
package com.cmcm.support.bridge;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class PluginPathUtil {

  private static Map<String, String> sPathCache = new HashMap<>();

  public static synchronized void initPath(
      final String pluginId,
      final String absPath,
      final String versionName) {
    String versionRelativePath = absPath +
        File.separator +
        "version." + versionName +
        File.separator +
        "files" +
        File.separator;

    File dir = new File(versionRelativePath);
    if (!dir.exists()) {
      dir.mkdirs();
    }
    // The cached value is built from pluginId, not absPath. With id "p" and version "1.0" it is
    // "storage/p/version.1.0/files/" on '/'-separated systems.
    String key = "storage" + File.separator +
        pluginId + File.separator +
        "version." + versionName +
        File.separator + "files" + File.separator;
    sPathCache.put(pluginId, key);
  }

  public static synchronized String getRelativePath(
      final String pluginId) {
    // Ids that were never initialised yield "".
    String path = "";
    if (sPathCache.containsKey(pluginId)) {
      path = sPathCache.get(pluginId);
    }
    return path;
  }
}
