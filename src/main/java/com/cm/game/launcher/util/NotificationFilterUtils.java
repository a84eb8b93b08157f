/*
 * Holds a fixed, unmodifiable set of lower-case package names to ignore; HashSet lookups are
 * case-sensitive, so callers must lower-case a name before checking it.
 */
package com.cm.game.launcher.util;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class NotificationFilterUtils {

  public static final Set<String> IGNORED_PACKAGES_LOWER_CASE = Collections.unmodifiableSet(new HashSet<String>() {{
    add("android");
    add("com.android.systemui");
    add("com.android.providers.downloads");
    add("com.sec.android.providers.downloads");
  }});
}
