package com.cm.plugin.gameassistant.lualibs;

import org.keplerproject.luajava.JavaFunction;
import org.keplerproject.luajava.LuaException;
import org.keplerproject.luajava.LuaState;

/**
 * Lua's create(name): a new object of the class of that name in the viewforlua package, e.g.
 * create("RelativeLayoutParamForLua"), for the library calls that take one.
 */
public class CreateLib extends JavaFunction {
    private static final String PACKAGE = "com.cm.plugin.gameassistant.lualibs.viewforlua.";

    public CreateLib(LuaState L) {
        super(L);
    }

    @Override
    public int execute() throws LuaException {
        String name = L.toString(2);
        try {
            L.pushJavaObject(Class.forName(PACKAGE + name).newInstance());
        } catch (Exception e) {
            throw new LuaException("create: can't make " + name + ": " + e);
        }
        return 1;
    }
}
