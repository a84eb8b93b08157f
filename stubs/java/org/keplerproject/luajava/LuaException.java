/*
 * Stand-in for LuaJava's org.keplerproject.luajava.LuaException (no registry serves LuaJava): the
 * checked exception of the Lua bridge. See LuaState.
 */
package org.keplerproject.luajava;

public class LuaException extends Exception {
    public LuaException(String message) {
        super(message);
    }
}
