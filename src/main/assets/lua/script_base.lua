-- Entry points that the assistant calls (LuaScriptManager, GameLuaScript): baseInit once when the
-- scripts are loaded, baseWork on every pass of the Lua thread, baseUninit when it stops.
-- A script of the same name in the external lua folder takes the place of this one.

function baseInit()
end

function baseWork()
end

function baseUninit()
end
