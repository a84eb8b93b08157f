package com.cm.plugin.gameassistant.lualibs;

import com.cm.plugin.gameassistant.util.LogUtils;

import java.io.IOException;
import java.io.OutputStream;

import org.keplerproject.luajava.JavaFunction;
import org.keplerproject.luajava.LuaException;
import org.keplerproject.luajava.LuaState;

/**
 * Lua's print: the arguments, tab separated, go to the log under "LUA" and, when a stream is
 * given, as one line to that stream.
 */
public class PrintLib extends JavaFunction {
    private OutputStream mOutput;

    public PrintLib(LuaState L, OutputStream output) {
        super(L);
        mOutput = output;
    }

    @Override
    public int execute() throws LuaException {
        // Index 1 is this function; the arguments follow it.
        StringBuilder sb = new StringBuilder();
        for (int i = 2; i <= L.getTop(); i++) {
            if (i > 2) {
                sb.append('\t');
            }
            sb.append(L.toString(i));
        }
        String text = sb.toString();
        LogUtils.d("LUA", text);
        if (mOutput != null) {
            try {
                mOutput.write((text + "\n").getBytes("UTF-8"));
            } catch (IOException e) {
                throw new LuaException(e.toString());
            }
        }
        return 0;
    }
}
