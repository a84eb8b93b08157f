/*
 * Exercises the Lua bridge from Java by returning a flat table, taking values, calling back into a
 * Lua function with arguments, and returning nested tables. Apart from logging, it keeps no state
 * beyond the stored LuaState.
 */
package com.cm.plugin.gameassistant.lualibs;

import com.cm.plugin.gameassistant.luahelper.LuaFunction;
import com.cm.plugin.gameassistant.luahelper.LuaTable;
import com.cm.plugin.gameassistant.luahelper.LuaValue;
import com.cm.plugin.gameassistant.util.LogUtils;

import org.keplerproject.luajava.LuaException;
import org.keplerproject.luajava.LuaState;

public class TestLib {
    public static final String TAG = TestLib.class.getSimpleName();

    public TestLib(LuaState L) {
        this.L = L;
    }

    LuaState L;

    /**
     * Returns a table whose keys 0 to 9 hold i+100, so key 3 holds 103; n is only logged.
     */
    public LuaValue getValue(String n){
        LogUtils.d(TAG, "value");
        LogUtils.d(TAG, n);
        LuaTable v = new LuaTable(10);
        for(int i=0;i<10;i++)
            v.set(i, LuaValue.valueOf(i+100));
        return v;
    }

    public void TestObject(LuaValue t){
        LogUtils.d(TAG, "testObject1111");
    }

    public void TestObject2(LuaValue t){
        LogUtils.d(TAG, "testObject2222");
    }


    /**
     * Calls f with the string "111xxx" and the integer 10. A LuaException is printed and not
     * rethrown.
     */
    public void testCallback(LuaFunction f) {
        Object[] args = {String.valueOf("111xxx"), 10};
        try {
            f.call(args, 0);
        } catch (LuaException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds two tables under keys 0 and 1, each holding name, uid and pid strings suffixed with
     * its index, plus b set to true; key 1 holds name "name_1".
     */
    public LuaValue testLuaValue() {
        int c = 2;
        LuaTable t = new LuaTable(c);
        for (int i = 0; i < c; i++) {
            LuaTable v = new LuaTable();
            v.set("name", "name_"+i);
            v.set("uid", "uid_"+i);
            v.set("pid", "pid_"+i);
            v.set("b", true);
            t.set(i, v);
        }

        return t;
    }

}
