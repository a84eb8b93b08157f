package com.cm.plugin.gameassistant.interfaces;

import android.content.Context;

import com.cm.plugin.gameassistant.luahelper.LuaBinder;

import java.util.HashMap;

/**
 * Run lua script you assigned to game assistant engine,
 * you can assign auxiliary or self defined lua libraries
 * to script, of course, game assistant has inner auxiliary lua api.
 */
public interface IGameLuaScript {

    /**
     * Init lua engine and bind inner object libs to lua runtime.
     */
    int init(Context context, IGameLuaScriptCB cb);

    /**
     * Deinit lua engine and destroy instance.
     *
     * This function must be called when you're done with
     * lua engine to reclaim resource of lua engine.
     * Note: Don't forget to call this!!!
     */
    int uninit();

    /**
     * Bind Java self defined object to lua global data / function.
     *
     * After you bind object, the object's public field will be converted
     * to lua data. The name of object bound will be the name of
     * global data your customed object field name map to.
     */
    int bindObject(String keyName, Object object);

    /**
     * Run lua script you assigned.
     */
    int execute();

    /**
     * Get lua result and other data producted by execute
     * lua script.
     */
    HashMap<String, Object> getEnvironment();

    /**
     * Callback handed to init. onLoadLibs receives the LuaBinder, so a caller can bind its own lua
     * libraries next to the inner ones.
     */
    public static interface IGameLuaScriptCB {
        /**
         * The Context comes through with the binder so that library code can reach Android
         * resources.
         */
        public void onLoadLibs(LuaBinder binder, Context context);
    }
}
