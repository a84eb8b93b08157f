/*
 * Stand-in for LuaJava's org.keplerproject.luajava.LuaObject (no registry serves LuaJava): a Java
 * handle on one Lua value. See LuaState.
 */
package org.keplerproject.luajava;

import org.luaj.vm2.LuaError;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.Varargs;

public class LuaObject {
    private final LuaState L;
    final LuaValue value;

    LuaObject(LuaState L, LuaValue value) {
        this.L = L;
        this.value = value;
    }

    public boolean isTable() {
        return value.istable();
    }

    /**
     * Calls the value with the arguments converted to Lua and returns nres results converted to
     * Java (nil as null, numbers as Double, userdata as its Java object, tables and functions as
     * LuaObject). Does not take the LuaState's monitor, so a thread that holds it while it waits
     * for this call does not block it.
     */
    public Object[] call(Object[] args, int nres) throws LuaException {
        L.enter();
        try {
            LuaValue[] luaArgs = new LuaValue[args == null ? 0 : args.length];
            for (int i = 0; i < luaArgs.length; i++) {
                luaArgs[i] = L.toLua(args[i]);
            }
            Varargs rets = value.invoke(LuaValue.varargsOf(luaArgs));
            Object[] results = new Object[nres];
            for (int i = 0; i < nres; i++) {
                results[i] = L.toJava(rets.arg(i + 1));
            }
            return results;
        } catch (LuaError e) {
            throw new LuaException(e.getMessage());
        } finally {
            L.leave();
        }
    }
}
