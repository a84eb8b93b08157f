/*
 * Gathers the names and codes shared by the permission rule code: JSON keys for rom, app, rule,
 * intent, process and action entries, the asset paths and file names those entries come from,
 * permission type and page action codes, and a map from behavior names to accessibility actions.
 * Nothing here reads or writes files; changing a string changes the key or path that every user of
 * it looks up. The only work done at run time is the static block, which fills the behavior map
 * once when the class loads.
 */
package com.alterel.security.accessibilitysuper.rom;

import android.os.Build;
import android.view.accessibility.AccessibilityNodeInfo;

import java.util.HashMap;
import java.util.Map;

public class Constants {
    /**
     * JSON keys; each value must match the field name in the config data exactly, since it is used
     * as given.
     */
    public static final String APP_ID = "app_id";
    public static final String ROM_ID = "rom_id";
    public static final String ID = "id";
    public static final String VERSION = "version";
    public static final String ROM_NAME = "rom_name";
    public static final String APP_NAME = "app_name";
    public static final String DESCRIBE = "describe";
    public static final String APP_PKG_NAME = "pkg_name";
    public static final String ROM_ITEMS = "rom_items";
    public static final String APP_ITEMS = "app_items";

    /**
     * The app feature keys hold the same four strings as the ROM feature keys below, so both kinds
     * of entry use identical field names and either constant reads the same key.
     */
    public static final String APP_FEATURE_ITEMS = "feature_items";
    public static final String APP_FEATURE_ITEM_KEY = "key";
    public static final String APP_FEATURE_ITEM_VALUE = "value";
    public static final String APP_FEATURE_ITEM_CONDITION = "condition";

    public static final String ROM_FEATURE_ITEMS = "feature_items";
    public static final String ROM_FEATURE_ITEM_KEY = "key";
    public static final String ROM_FEATURE_ITEM_VALUE = "value";
    public static final String ROM_FEATURE_ITEM_CONDITION = "condition";
    /**
     * A bare file name, unlike the asset paths below that carry the permission/ folder prefix.
     */
    public static final String ROM_INFO_CONFIG_NAME = "rom_info_data.json";

    /**
     * Keys inside one rule entry; the list of entries sits under rule_items in the asset named by
     * RULE_CONFIG_PATH.
     */
    public static final String RULE_ROM_FIELD = "rom";
    public static final String RULE_APP_FIELD = "app";
    public static final String RULE_TITLE_FIELD = "title";
    public static final String RULE_PERMISSION_TYPE = "type";
    public static final String RULE_PERMISSION_PRIORITY = "priority";
    public static final String RULE_CONFIG_PATH = "permission/rules_config.json";
    public static final String RULE_ITEM_NAME = "rule_items";
    public static final String RULE_PROCESS_ID = "process_id";

    public static final String EXTRA_SEPARATE_TAG = "=";

    /**
     * Permission type codes, numbered 1 to 7 without gaps.
     */
    public static final int PERMISSION_TYPE_FLOAT = 1;
    public static final int PERMISSION_TYPE_NOTIFICATION = 2;
    public static final int PERMISSION_TYPE_AUTO_START = 3;
    public static final int PERMISSION_TYPE_APP_INFO = 4;
    public static final int PERMISSION_TYPE_CAMERA = 5;
    public static final int PERMISSION_TYPE_CLOSE_SYSTEM_LOCKER = 6;
    public static final int PERMISSION_TYPE_DEVICE_POLICY = 7;
    /**
     * Starts at 101, a range kept apart from the general types 1 to 7 above.
     */
    public static final int PERMISSION_APP_OPPO_PURE_BACK = 101;

    /**
     * Keys of one intent entry; package, package1 and package2 are three separate keys, each read
     * as its own field.
     */
    public static final String INTENT_ITEMS_NAME = "intent_items";
    public static final String INTENT_INFO_ASSET_NAME = "permission/intent_info_data.json";
    public static final String INTENT_ITEM_ACTION = "action";
    public static final String INTENT_ITEM_PACKAGE = "package";
    public static final String INTENT_ITEM_PACKAGE1 = "package1";
    public static final String INTENT_ITEM_PACKAGE2 = "package2";
    public static final String INTENT_ITEM_ACTIVITY = "activity";
    public static final String INTENT_ITEM_DATA = "data";
    public static final String INTENT_ITEM_EXTRA = "extra";

    /**
     * The asset paths here all share the permission/ prefix; a process entry holds action_id and
     * intent_id keys.
     */
    public static final String APP_INFO_CONFIG_NAME = "permission/app_info_data.json";
    public static final String PROCESS_INFO_ASSET_NAME = "permission/process_info_data.json";
    public static final String PROCESS_ITEMS_NAME = "process_items";
    public static final String PROCESS_ITEMS_ACTION_ID = "action_id";
    public static final String PROCESS_ITEMS_INTENT_ID = "intent_id";

    //--------------------for action-----------------------
    public static final String ACTION_INFO_ASSET_NAME = "permission/action_info_data.json";
    /**
     * Keys of one action entry; the five keys ending in _node are distinct strings from the plain
     * field keys that follow.
     */
    public static final String ACTION_ITEMS_NAME = "action_items";
    public static final String ACTION_ITEM_IDENTIFY_NODE = "identify_node";
    public static final String ACTION_ITEM_CHECK_NODE = "check_node";
    public static final String ACTION_ITEM_LOCATE_NODE = "locate_node";
    public static final String ACTION_ITEM_OPERATION_NODE = "operation_node";
    public static final String ACTION_ITEM_OPERATION_BEHAVIOR = "behavior";
    public static final String ACTION_ITEM_IDENTIFY_ALLOW_SKIP = "allow_skip";
    public static final String ACTION_ITEM_PARENT_DEEP = "parent_deep";
    public static final String ACTION_ITEM_CHILD_INDEX = "child_index";
    public static final String ACTION_ITEM_CLASS_NAME = "class_name";
    public static final String ACTION_ITEM_TEXTS = "find_texts";
    public static final String ACTION_ITEM_ID_NAME = "id_name";
    public static final String ACTION_ITEM_INDEX = "item_index";
    public static final String ACTION_ITEM_SCROLL_NODE = "scroll_node";
    public static final String ACTION_ITEM_SCROLL_TIMES = "scroll_times";
    public static final String ACTION_ITEM_NEED_WAIT_WINDOW = "need_wait_window";
    public static final String ACTION_ITEM_NEED_WAIT_TIME = "need_wait_time";
    public static final String ACTION_ITEM_CHECK_CORRECT_STATUS = "correct_status";
    public static final String ACTION_ITEM_CORRECT_TEXT = "correct_text";
    public static final String ACTION_ITEM_RELATION = "relation";

    /**
     * Page and step codes 1 to 7 in order; the two below sit in a separate range starting at 101.
     */
    public static final int ACTION_SHOW_MAIN_PAGE = 1;
    public static final int ACTION_CLICK_ONEKEY_BUTTON = 2;
    public static final int ACTION_SHOW_SETTING_PAGE = 3;
    public static final int ACTION_SHOW_PROCESS_PAGE = 4;
    public static final int ACTION_SHOW_FAIL_PAGE = 5;
    public static final int ACTION_SHOW_PARTIAL_SUCCESS = 6;
    public static final int ACTION_SHOW_FULL_SUCCESS = 7;

    public static final int ACTION_SHOW_SETUP_GUIDE = 101;
    public static final int ACTION_SHOW_SETUP_GUIDE_CLICK = 102;

    /**
     * Filled only by the static block; get returns null for any string without an entry, so a
     * behavior such as "scroll" has no action, and below Jelly Bean the map stays empty.
     */
    public static final Map<String, Integer> ACTION_ITEM_OPERATION_BEHAVIOR_MAP = new HashMap<>();

    /**
     * Non-static inner class used only to group compile-time constants, which are read through the
     * class name without any instance.
     */
    public class OneKeyPermissionCloudCfgDownload {
        public static final String FILE_ROM_NAME = "cm_cn_permission.json";// rom cloud-rule config file name.
        public static final String FILE_RULES_NAME = "permission_rules.json";// final rule config file name.
        public static final String FILE_PROCESS_NAME = "permission_process.json";// final process config file name.
        public static final String FILE_ACTION_NAME = "permission_action.json";// final action config file name.
        public static final String FILE_INTENT_NAME = "permission_intent.json";// final intent config file name.
        /**
         * Package names of two apps, kept with the cloud config file names.
         */
        public static final String LOLLIPOP_PHOTO_APP_PACKAGE = "com.google.android.apps.photos";
        public static final String LOLLIPOP_GOOGLE_PLUS_PACKAGE = "com.google.android.apps.plus";
    }

    public class PerformClickCloudCfgDownload {
        public static final String BROADCAST_NOTIFY_AUTO_REPLY = "broadcast_notify_auto_reply";
    }

    static {
        // The put runs once at class load; on earlier releases the guard skips it, so every lookup
        // in the map there returns null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            ACTION_ITEM_OPERATION_BEHAVIOR_MAP.put("click", AccessibilityNodeInfo.ACTION_CLICK);
        }
    }
}
