/*
 * Keeps a key-to-LuaValue map: each set overload wraps an int, Boolean or String with
 * LuaValue.valueOf and replaces any earlier entry for that key.
 */
package com.cm.plugin.gameassistant.lualibs;

import com.cm.plugin.gameassistant.luahelper.LuaValue;

import java.util.HashMap;

public class GameConfigLib {
    HashMap<String, LuaValue> mConfigMap = new HashMap<String, LuaValue>();

    public void set(String key, int value) {
        mConfigMap.put(key, LuaValue.valueOf(value));
    }

    public void set(String key, Boolean value) {
        mConfigMap.put(key, LuaValue.valueOf(value));
    }

    public void set(String key, String value) {
        mConfigMap.put(key, LuaValue.valueOf(value));
    }

    public LuaValue get(String key) {
        // A missing key yields LuaValue.NIL rather than null.
        return mConfigMap.containsKey(key) ? mConfigMap.get(key) : LuaValue.NIL;
    }

}
