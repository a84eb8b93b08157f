/*
 * Stand-in for LuaJava's org.keplerproject.luajava.LuaStateFactory (no registry serves LuaJava):
 * makes a LuaState over LuaJ. See LuaState.
 */
package org.keplerproject.luajava;

public class LuaStateFactory {
    public static LuaState newLuaState() {
        return new LuaState();
    }
}
