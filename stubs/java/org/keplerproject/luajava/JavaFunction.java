/*
 * Stand-in for LuaJava's org.keplerproject.luajava.JavaFunction (no registry serves LuaJava): a
 * Java function callable from Lua. While execute() runs, index 1 of the LuaState stack holds the
 * function and 2..getTop() its arguments; it leaves its results on top and returns their count.
 */
package org.keplerproject.luajava;

public abstract class JavaFunction {
    protected LuaState L;

    public JavaFunction(LuaState L) {
        this.L = L;
    }

    public abstract int execute() throws LuaException;

    /** Makes this function the Lua global of the given name. */
    public void register(String name) throws LuaException {
        synchronized (L) {
            L.pushJavaFunction(this);
            L.setGlobal(name);
        }
    }
}
