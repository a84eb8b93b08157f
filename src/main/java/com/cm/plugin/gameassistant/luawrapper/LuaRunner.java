/*
 * Owns a single LuaJava state: it loads a chunk, runs it as the global script, then calls named
 * global functions. Each run or call goes through pcall with debug.traceback as the error handler,
 * so failures are logged with a stack trace. Every method that touches the state locks on it,
 * which serializes calls from different threads, and the status of the latest load or call is kept
 * in lastError. close sets the state to null, so methods that lock on it must not run after close.
 */
package com.cm.plugin.gameassistant.luawrapper;

import android.content.Context;

import com.cm.plugin.gameassistant.interfaces.IGameLuaScript;
import com.cm.plugin.gameassistant.luahelper.LuaBinder;
import com.cm.plugin.gameassistant.luahelper.LuaTable;
import com.cm.plugin.gameassistant.luahelper.LuaValue;
import com.cm.plugin.gameassistant.luahelper.LuaValueHelper;
import com.cm.plugin.gameassistant.lualibs.CreateLib;
import com.cm.plugin.gameassistant.lualibs.GameAssistantLib;
import com.cm.plugin.gameassistant.lualibs.GameConfigLib;
import com.cm.plugin.gameassistant.lualibs.ImageRecognizeLib;
import com.cm.plugin.gameassistant.lualibs.LogLib;
import com.cm.plugin.gameassistant.lualibs.PrintLib;
import com.cm.plugin.gameassistant.lualibs.ReportLib;
import com.cm.plugin.gameassistant.lualibs.SharedPrefLib;
import com.cm.plugin.gameassistant.lualibs.UiThreadLib;
import com.cm.plugin.gameassistant.util.LogUtils;

import java.io.OutputStream;
import java.util.HashMap;

import org.keplerproject.luajava.LuaObject;
import org.keplerproject.luajava.LuaState;
import org.keplerproject.luajava.LuaStateFactory;

public class LuaRunner
{
	/**
	 * Result of executeFunction2: bRet is false when the call failed, and retStringVal then holds
	 * the error text produced by the traceback handler.
	 */
	public class FunctionRet
	{
		public boolean bRet;
		public String retStringVal;
	}
	
	private final String TAG = LuaRunner.class.getSimpleName();
	
	private LuaState L;
	private int lastError;
	private Context context;
	private OutputStream outputStream;
	
	public LuaRunner(Context context)
	{
		L = LuaStateFactory.newLuaState();
		this.context = context;
		L.setGlobal("gameassist");//全局名字空间gameassist
	}

	/**
	 * Takes effect only if called before loadLibs, because the stream is handed to PrintLib when
	 * print is bound there.
	 */
	public void setOutputStream(OutputStream os)
	{
		outputStream = os;
	}
	

	/**
	 * Returns 0 when this call closed the state and 1 when it was already closed. L is checked
	 * again inside the lock, so two concurrent closes close it only once.
	 */
	public int close() 
	{
		int ret = 1;
		LuaState state = L;
		if (state == null)
		{
			return ret;
		}
		synchronized (state)
		{
			if (L != null)
			{
				L.close();
				L = null;
				ret = 0;
			}
		}
		return ret;
	}
	
	public void logStackInfo()
	{
		synchronized (L)
		{
			String stackInfo = L.dumpStack();
			LogUtils.d("LUA", stackInfo);
		}
	}
	
	/**
	 * Looks for the message at stack slot 2, then slot 3, then slot 1 only when it is the sole
	 * entry. A status of 0, a non-string value or an empty message logs nothing.
	 */
	private void logScriptError(int err)
	{
		if (err != 0) 
		{
			synchronized (L)
			{
				String message = "";	
				if (L.getTop() >= 2 && L.isUtf8String(2))
				{
					message = L.toString(2);
					if (!message.isEmpty()) 
					{
						LogUtils.e("LUA", message);
					}
				}
				else if (L.getTop() >= 3 && L.isUtf8String(3))
				{
					message = L.toString(3);
					if (!message.isEmpty()) 
					{
						LogUtils.e("LUA", message);
					}
				}
				else if (L.getTop() == 1 && L.isUtf8String(1))
				{
					message = L.toString(1);
					if (!message.isEmpty()) 
					{
						LogUtils.e("LUA", message);
					}
				}
			}
		}
	}
	
	public int bindObject(String objName, Object obj)
	{
		synchronized (L)
		{
			LuaBinder binder = new LuaBinder(L);
			binder.bindObject(objName, obj);
			return 0;
		}
	}
	
	public int loadLibs(IGameLuaScript.IGameLuaScriptCB callback)
	{
		synchronized (L)
		{
			L.openLibs();//打开lua所有库
			LuaBinder binder = new LuaBinder(L);
			
			binder.bindFunc("print", new PrintLib(L, outputStream));
			binder.bindFunc("create", new CreateLib(L));	// 用于构建lua对象
			binder.bindObject("Log", new LogLib());			// 关联日志
			binder.bindObject("Report", new ReportLib());		// 关联汇报接口
			binder.bindObject("GlobalGameConfig", new GameConfigLib());	// 关联lua端设置
			binder.bindObject("SharedPrefConfig", new SharedPrefLib(context));	// 关联lua读写共享参数
			binder.bindObject("ImageRecognize", new ImageRecognizeLib(context));	// 关联lua识别图片
			binder.bindObject("UiThread", new UiThreadLib());	// 关联lua ui线程
			// All three class lookups share one try, so if one class is missing, the ones after it
			// are not bound.
			try
			{
				// 关联lua使用的辅助工具
				binder.bindObject("Anchor", Class.forName("com.cm.plugin.gameassistant.lualibs.viewforlua.AnchorForLua"));
				binder.bindObject("ZOrder", Class.forName("com.cm.plugin.gameassistant.lualibs.viewforlua.ZOrderForLua"));
				binder.bindObject("ResourcePathParser", Class.forName("com.cm.plugin.gameassistant.lualibs.ResourcePathParser"));
			}
			catch (ClassNotFoundException e)
			{
				e.printStackTrace();
			}
			if(context != null)
			{
				binder.bindObject("Context", context);
				binder.bindObject("GameAssistant", new GameAssistantLib(context));
			}
			// The callback runs last, after every built-in binding, and receives the same binder
			// to add its own objects.
			if(callback != null)
			{
				callback.onLoadLibs(binder, context);
			}
			return 0;		
		}
	}
	
	/**
	 * 获取全局的 lua 表, 并且转换为 java HashMap
	 * @param tableName
	 * @return
	 */
	public HashMap<String, Object> getLuaTable(String tableName)
	{
		synchronized (L)
		{
			HashMap<String, Object> values = null;
			// Returns null when the global is not a table. Otherwise the table is pushed,
			// converted and popped, so the stack height is unchanged.
			LuaObject table = L.getLuaObject(tableName);
			if(table.isTable())
			{
				L.getGlobal(tableName);
				LuaTable valTable = LuaValueHelper.toLuaTable(L, -1);
				L.pop(1);
				values = valTable.toHashMap();
			}
			return values;
		}
	}

	public int executeGlobal() {
		synchronized (L)
		{
			// Stack before: [chunk]. Pushing debug.traceback, dropping the debug table and
			// inserting the handler below the chunk gives [traceback, chunk], so pcall's error
			// index -2 names the handler. The stack height is not restored afterwards.
			L.getGlobal("debug");
			L.getField(-1, "traceback");
			L.remove(-2);
			L.insert(-2);
			int err = L.pcall(0, 0, -2);
			logScriptError(err);
			lastError = err;
			return lastError;
		}
	}
	
	public int executeFunction(String name)
	{
		synchronized (L)
		{
			// The traceback handler is placed below the previous top element and the function is
			// pushed above them, so pcall's error index -3 names the handler. setTop(from) then
			// cuts the stack back to its height before the call.
			int from = L.getTop();
			L.getGlobal("debug");
			L.getField(-1, "traceback");
			L.remove(-2);
			L.insert(-2);
 			L.getGlobal(name);
	        int err = L.pcall(0, 0, -3);	        
			logScriptError(err);			
			L.setTop(from);
			lastError = err;
			return lastError;
		}
	}

	public FunctionRet executeFunction2(String name)
	{
		synchronized(L)
		{
			int from = L.getTop();
			FunctionRet ret = new FunctionRet();
			// 压入错误调用堆栈
			L.getGlobal("debug");
			L.getField(-1, "traceback");
			L.remove(-2);
			L.insert(-2);

			L.getGlobal(name);

			// One result is requested, so slot -1 holds the function's return value after success
			// and the handler's error text after failure; either is read as a string.
			int err = L.pcall(0, 1, -3);
			logScriptError(err);
			lastError = err;
			LuaValue val = LuaValueHelper.toLuaValue(L, -1);

			ret.bRet = true;

			if(err != 0)
			{
				ret.bRet = false;
			}

			ret.retStringVal = val.getString();
			L.setTop(from);	
			return ret;	
		}
	}
	

        public int loadScript(byte[] buffer)
        {
		synchronized (L)
		{
			// Clearing the stack first leaves the compiled chunk alone at index 1, the layout
			// executeGlobal relies on.
			L.setTop(0);
			int err = L.LloadBuffer(buffer, "x");
			logScriptError(err);		
			lastError = err;
			return lastError;
		}
	}

	public int loadScript(String luaString) 
	{
		synchronized (L)
		{
			L.setTop(0);
			// The string is compiled as Lua source but not run until executeGlobal.
			int err = L.LloadString(luaString);
			logScriptError(err);		
			lastError = err;
			return lastError;
		}
	}
	
	/**
	 * Maps a load or pcall status to text; 0 and any code outside 1 to 4 become Unknown error n.
	 */
	public String errorReason(int error) {
		String message;
		switch (error) {
		case 4:
			message = "Out of memory";
			break;
		case 3:
			message = "Syntax error";
			break;
		case 2:
			message = "Runtime error";
			break;
		case 1:
			message = "Yield error";
			break;
		default:
			message = "Unknown error " + error;
			break;
		}
		return message;
	}

	public int getLastError() {
		return lastError;
	}
	
}
