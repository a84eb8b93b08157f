/*
 * Gives scripts typed read and write access to one private SharedPreferences file, whose name is
 * held in mName. Setters write through an editor with apply, and getters wrap the stored value, or
 * a default, in a LuaValue. When the object is built with a null context the preferences stay
 * null, so every setter does nothing and every getter returns its default.
 */
package com.cm.plugin.gameassistant.lualibs;

import android.content.Context;
import android.content.SharedPreferences;

import com.cm.plugin.gameassistant.luahelper.LuaValue;

public class SharedPrefLib {
    private SharedPreferences mSharedPreferences;
    private Context mContex;
    private String mName = "gamemaster_script_pref_config";

    public SharedPrefLib(Context ctx) {
        if (ctx == null) {
            return;
        }
        this.mContex = ctx;
        this.mSharedPreferences = mContex.getSharedPreferences(mName, Context.MODE_PRIVATE);
    }

    /**
     * apply updates the in-memory values at once, so a later get sees the new value, while the
     * disk write happens in the background.
     */
    public void setBoolean(String key, boolean val) {
        if (mSharedPreferences != null) {
            SharedPreferences.Editor editor = mSharedPreferences.edit();
            editor.putBoolean(key, val);
            editor.apply();
        }
    }

    public void setInt(String key, int val) {
        if (mSharedPreferences != null) {
            SharedPreferences.Editor editor = mSharedPreferences.edit();
            editor.putInt(key, val);
            editor.apply();
        }
    }

    public void setString(String key, String val) {
        if (mSharedPreferences != null) {
            SharedPreferences.Editor editor = mSharedPreferences.edit();
            editor.putString(key, val);
            editor.apply();
        }
    }

    /**
     * The one-argument getters default to false, 0 and the empty string, and return that default
     * when the key is missing.
     */
    public LuaValue getBoolean(String strName) {
        boolean bValue = false;
        if (mSharedPreferences != null) {
            bValue = mSharedPreferences.getBoolean(strName, false);
        }
        return LuaValue.valueOf(bValue);
    }

    public LuaValue getBoolean(String strName, boolean bDefalutValue) {
        boolean bValue = bDefalutValue;
        if (mSharedPreferences != null) {
            bValue = mSharedPreferences.getBoolean(strName, bValue);
        }
        return LuaValue.valueOf(bValue);
    }

    /**
     * If the key holds a value of another type, SharedPreferences throws ClassCastException, and
     * nothing here catches it.
     */
    public LuaValue getInt(String strName) {
        int nValue = 0;
        if (mSharedPreferences != null) {
            nValue = mSharedPreferences.getInt(strName, nValue);
        }
        return LuaValue.valueOf(nValue);
    }

    public LuaValue getInt(String strName, int nDef) {
        int nRet = nDef;
        if (mSharedPreferences != null) {
            nRet = mSharedPreferences.getInt(strName, nRet);
        }
        return LuaValue.valueOf(nRet);
    }

    public LuaValue getString(String strName) {
        String nValue = "";
        if (mSharedPreferences != null) {
            nValue = mSharedPreferences.getString(strName, nValue);
        }
        return LuaValue.valueOf(nValue);
    }

    /**
     * strDef is passed through unchanged, so a null default comes back as a null-valued LuaValue
     * when the key is absent.
     */
    public LuaValue getString(String strName, String strDef) {
        String strRet = strDef;
        if (mSharedPreferences != null) {
            strRet = mSharedPreferences.getString(strName, strRet);
        }
        return LuaValue.valueOf(strRet);
    }
}
