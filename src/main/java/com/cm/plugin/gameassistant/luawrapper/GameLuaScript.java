/*
 * Wraps one LuaRunner behind the IGameLuaScript interface, turning Lua status codes into int
 * results and logging Java exceptions instead of throwing them. The expected order is init,
 * loadLibs, loadLuaScript, executeInitFunction, repeated execute calls, then uninit. Each step
 * calls a fixed global Lua function (baseInit, baseWork, baseUninit) or reads the global ENV
 * table. Methods return -1 when init created no runner or a call threw.
 */
package com.cm.plugin.gameassistant.luawrapper;

import android.content.Context;

import com.cm.plugin.gameassistant.interfaces.IGameLuaScript;

import java.util.HashMap;

public class GameLuaScript implements IGameLuaScript
{
	private LuaRunner _luaRunner;
	private IGameLuaScriptCB _callback;

	@Override
	public int init(Context context, IGameLuaScriptCB callback)
	{
		int ret = -1;
		try
		{
			_callback = callback;
			_luaRunner = new LuaRunner(context);
			ret = 0;
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return ret;
	}
	
	/**
	 * Libraries are bound only when init received a non-null callback; with a null callback the
	 * Lua state gets none of them.
	 */
	public void loadLibs()
	{
		if(_callback != null)
		{
			_luaRunner.loadLibs(_callback);
		}
	}
	
	/**
	 * A String is handed to the runner as Lua source text, not opened as a file. For an empty
	 * string, or a value of any other type, nothing new is loaded, but the global chunk run is
	 * still attempted.
	 */
	public void loadLuaScript(Object luaContent)
	{
		try
		{
			if(luaContent instanceof String)
			{
				String luaFileName = (String)luaContent;
				if(!luaFileName.isEmpty())
				{
					_luaRunner.loadScript(luaFileName);
				}
			}
			else if(luaContent instanceof byte[])
			{
				_luaRunner.loadScript((byte[])luaContent);
			}
			_luaRunner.executeGlobal();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public int executeInitFunction()
	{
		int ret = -1;
		if(_luaRunner != null)
		{
			ret = _luaRunner.executeFunction("baseInit");
		}
		return ret;
	}

	@Override
	public int uninit()
	{
		int ret = -1;
		try
		{
			if(_luaRunner != null)
			{
				// The Lua state is closed after baseUninit runs, whether or not it raises a Lua error.
				try
				{
					ret = _luaRunner.executeFunction("baseUninit");
				}
				finally
				{
					_luaRunner.close();
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return ret;
	}

	@Override
	public int bindObject(String objName, Object obj)
	{
		try
		{
			if(_luaRunner != null)
			{
				return _luaRunner.bindObject(objName, obj);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return -1;
	}

	@Override
	public int execute()
	{
		try
		{
			if(_luaRunner != null)
			{
				return _luaRunner.executeFunction("baseWork");
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return -1;
	}

	@Override
	public HashMap<String, Object> getEnvironment()
	{
		try
		{
			if(_luaRunner != null)
			{
				return _luaRunner.getLuaTable("ENV");
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}
}
