/*
 * Stand-in for LuaJava (org.keplerproject.luajava), a JNI binding of the C Lua library that no
 * registry serves. It keeps the members of LuaJava's stack API that the plug-in calls and hands the
 * real work to LuaJ (org.luaj:luaj-jse), a Lua interpreter written in Java.
 *
 * A Java object pushed to Lua is a userdata: Lua calls its public methods as obj:method(args), the
 * overload being chosen by the types of the arguments, and reads its public fields; a pushed Class
 * gives its static fields and methods. Parameters declared as the plug-in's luahelper LuaValue,
 * LuaTable or LuaFunction are converted by LuaValueHelper.checkParamType, and such results are
 * pushed back by LuaValueHelper.pushLuaValueObject.
 *
 * Lua runs on one thread at a time, but while a Java method called from Lua runs, another thread
 * may run Lua (a script may wait for a callback run on the UI thread). A call from Lua into Java
 * sees its own stack: the function and its arguments.
 */
package org.keplerproject.luajava;

import com.cm.plugin.gameassistant.luahelper.LuaValueHelper;

import org.luaj.vm2.Globals;
import org.luaj.vm2.LoadState;
import org.luaj.vm2.LuaError;
import org.luaj.vm2.LuaTable;
import org.luaj.vm2.LuaThread;
import org.luaj.vm2.LuaUserdata;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.Varargs;
import org.luaj.vm2.compiler.LuaC;
import org.luaj.vm2.lib.Bit32Lib;
import org.luaj.vm2.lib.CoroutineLib;
import org.luaj.vm2.lib.DebugLib;
import org.luaj.vm2.lib.PackageLib;
import org.luaj.vm2.lib.StringLib;
import org.luaj.vm2.lib.TableLib;
import org.luaj.vm2.lib.TwoArgFunction;
import org.luaj.vm2.lib.VarArgFunction;
import org.luaj.vm2.lib.jse.JseBaseLib;
import org.luaj.vm2.lib.jse.JseIoLib;
import org.luaj.vm2.lib.jse.JseMathLib;
import org.luaj.vm2.lib.jse.JseOsLib;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

public class LuaState {
    public static final int LUA_TNUMBER = LuaValue.TNUMBER;
    public static final int LUA_TSTRING = LuaValue.TSTRING;

    private static final int LUA_ERRRUN = 2;
    private static final int LUA_ERRSYNTAX = 3;

    /** The values of the stack, or of one call from Lua into Java. */
    private static class Stack extends ArrayList<LuaValue> {
    }

    private final Globals globals = new Globals();
    private final ReentrantLock running = new ReentrantLock();
    private final Stack shared = new Stack();
    private final ThreadLocal<ArrayDeque<Stack>> calls = new ThreadLocal<ArrayDeque<Stack>>() {
        @Override
        protected ArrayDeque<Stack> initialValue() {
            return new ArrayDeque<Stack>();
        }
    };
    private final ThreadLocal<LuaThread> threads = new ThreadLocal<LuaThread>() {
        @Override
        protected LuaThread initialValue() {
            return new LuaThread(globals);
        }
    };
    private final LuaTable objectMeta = new LuaTable();

    LuaState() {
        LoadState.install(globals);
        LuaC.install(globals);
        objectMeta.rawset("__index", new TwoArgFunction() {
            @Override
            public LuaValue call(LuaValue object, LuaValue key) {
                return member(object.touserdata(), key.tojstring());
            }
        });
        objectMeta.rawset("__tostring", new TwoArgFunction() {
            @Override
            public LuaValue call(LuaValue object, LuaValue unused) {
                return valueOf(String.valueOf(object.touserdata()));
            }
        });
    }

    // ---- running Lua on one thread at a time ----

    /** Takes the right to run Lua; each thread keeps its own Lua call stack and error handler. */
    void enter() {
        running.lock();
        if (running.getHoldCount() == 1) {
            globals.running = threads.get();
        }
    }

    void leave() {
        running.unlock();
    }

    /** Lets other threads run Lua while this one runs Java; returns how often to re-enter. */
    private int suspend() {
        int holds = running.isHeldByCurrentThread() ? running.getHoldCount() : 0;
        for (int i = 0; i < holds; i++) {
            running.unlock();
        }
        return holds;
    }

    private void resume(int holds) {
        for (int i = 0; i < holds; i++) {
            enter();
        }
    }

    // ---- the stack ----

    private Stack stack() {
        Stack call = calls.get().peek();
        return call != null ? call : shared;
    }

    private int abs(int idx) {
        return idx > 0 ? idx - 1 : stack().size() + idx;
    }

    private LuaValue at(int idx) {
        int i = abs(idx);
        Stack s = stack();
        return i >= 0 && i < s.size() ? s.get(i) : LuaValue.NONE;
    }

    private void push(LuaValue v) {
        stack().add(v);
    }

    private LuaValue popValue() {
        Stack s = stack();
        return s.remove(s.size() - 1);
    }

    public int getTop() {
        return stack().size();
    }

    public void setTop(int idx) {
        Stack s = stack();
        int size = idx >= 0 ? idx : s.size() + idx + 1;
        while (s.size() > size) {
            s.remove(s.size() - 1);
        }
        while (s.size() < size) {
            s.add(LuaValue.NIL);
        }
    }

    public void pop(int n) {
        setTop(-n - 1);
    }

    public void pushValue(int idx) {
        push(at(idx));
    }

    public void insert(int idx) {
        int i = abs(idx);
        stack().add(i, popValue());
    }

    public void remove(int idx) {
        stack().remove(abs(idx));
    }

    public String dumpStack() {
        StringBuilder sb = new StringBuilder();
        for (int i = 1; i <= getTop(); i++) {
            sb.append(i).append(": ").append(at(i).typename()).append(" ").append(toString(i)).append('\n');
        }
        return sb.toString();
    }

    public void close() {
        shared.clear();
    }

    // ---- pushing and reading values ----

    public void pushNil() {
        push(LuaValue.NIL);
    }

    public void pushNumber(double n) {
        push(LuaValue.valueOf(n));
    }

    public void pushString(String s) {
        push(s == null ? LuaValue.NIL : LuaValue.valueOf(s));
    }

    public void pushBoolean(boolean b) {
        push(LuaValue.valueOf(b));
    }

    public void pushJavaObject(Object obj) {
        push(toLua(obj));
    }

    void pushJavaFunction(final JavaFunction fn) {
        push(new VarArgFunction() {
            @Override
            public Varargs invoke(Varargs args) {
                calls.get().push(new Stack());
                try {
                    push(this);
                    for (int i = 1; i <= args.narg(); i++) {
                        push(args.arg(i));
                    }
                    int n = fn.execute();
                    LuaValue[] rets = new LuaValue[n];
                    for (int i = 0; i < n; i++) {
                        rets[i] = at(i - n);
                    }
                    return varargsOf(rets);
                } catch (LuaException e) {
                    throw new LuaError(e.getMessage());
                } finally {
                    calls.get().pop();
                }
            }
        });
    }

    public int type(int idx) {
        return at(idx).type();
    }

    public boolean isBoolean(int idx) {
        return at(idx).isboolean();
    }

    public boolean isTable(int idx) {
        return at(idx).istable();
    }

    public boolean isFunction(int idx) {
        return at(idx).isfunction();
    }

    public boolean isUtf8String(int idx) {
        return at(idx).type() == LuaValue.TSTRING;
    }

    public String toString(int idx) {
        return at(idx).tojstring();
    }

    public double toNumber(int idx) {
        return at(idx).todouble();
    }

    public int toInteger(int idx) {
        return at(idx).toint();
    }

    public boolean toBoolean(int idx) {
        return at(idx).toboolean();
    }

    public LuaObject getLuaObject(int idx) {
        return new LuaObject(this, at(idx));
    }

    public LuaObject getLuaObject(String globalName) {
        enter();
        try {
            return new LuaObject(this, globals.get(globalName));
        } finally {
            leave();
        }
    }

    // ---- tables and globals ----

    public void openLibs() {
        enter();
        try {
            globals.load(new JseBaseLib());
            globals.load(new PackageLib());
            globals.load(new Bit32Lib());
            globals.load(new TableLib());
            globals.load(new StringLib());
            globals.load(new CoroutineLib());
            globals.load(new JseMathLib());
            globals.load(new JseIoLib());
            globals.load(new JseOsLib());
            globals.load(new DebugLib());
        } finally {
            leave();
        }
    }

    public void getGlobal(String name) {
        enter();
        try {
            push(globals.get(name));
        } finally {
            leave();
        }
    }

    public void setGlobal(String name) {
        enter();
        try {
            globals.set(name, getTop() > 0 ? popValue() : LuaValue.NIL);
        } finally {
            leave();
        }
    }

    public void getField(int idx, String name) {
        enter();
        try {
            push(at(idx).get(name));
        } finally {
            leave();
        }
    }

    public void createTable(int narr, int nrec) {
        push(new LuaTable(narr, nrec));
    }

    /** t[k] = v without metamethods, t at idx, k and v the two values on top, which are popped. */
    public void rawSet(int idx) {
        enter();
        try {
            LuaValue table = at(idx);
            LuaValue value = popValue();
            LuaValue key = popValue();
            table.rawset(key, value);
        } finally {
            leave();
        }
    }

    /** Pops a key and pushes the next key and value of the table at idx; 0 when there is none. */
    public int next(int idx) {
        enter();
        try {
            LuaValue table = at(idx);
            Varargs kv = table.next(popValue());
            if (kv.arg1().isnil()) {
                return 0;
            }
            push(kv.arg1());
            push(kv.arg(2));
            return 1;
        } finally {
            leave();
        }
    }

    // ---- loading and calling ----

    public int LloadBuffer(byte[] buffer, String name) {
        enter();
        try {
            push(globals.load(new ByteArrayInputStream(buffer), name, "bt", globals));
            return 0;
        } catch (LuaError e) {
            pushString(e.getMessage());
            return LUA_ERRSYNTAX;
        } finally {
            leave();
        }
    }

    public int LloadString(String script) {
        enter();
        try {
            push(globals.load(script, "script"));
            return 0;
        } catch (LuaError e) {
            pushString(e.getMessage());
            return LUA_ERRSYNTAX;
        } finally {
            leave();
        }
    }

    /**
     * Calls the function under the nargs arguments on top, popping them all. On success pushes
     * nresults results (all of them when nresults is negative); on error pushes the message that
     * the handler at errfunc (0 for none) made of it and returns LUA_ERRRUN.
     */
    public int pcall(int nargs, int nresults, int errfunc) {
        enter();
        LuaThread thread = globals.running;
        LuaValue oldHandler = thread.errorfunc;
        try {
            LuaValue handler = errfunc == 0 ? null : at(errfunc);
            LuaValue[] args = new LuaValue[nargs];
            for (int i = nargs - 1; i >= 0; i--) {
                args[i] = popValue();
            }
            LuaValue function = popValue();
            thread.errorfunc = handler;
            Varargs rets;
            try {
                rets = function.invoke(LuaValue.varargsOf(args));
            } catch (LuaError e) {
                pushString(e.getMessage());
                return LUA_ERRRUN;
            }
            int n = nresults < 0 ? rets.narg() : nresults;
            for (int i = 1; i <= n; i++) {
                push(rets.arg(i));
            }
            return 0;
        } finally {
            thread.errorfunc = oldHandler;
            leave();
        }
    }

    // ---- Java objects in Lua ----

    LuaValue toLua(Object o) {
        if (o == null) {
            return LuaValue.NIL;
        } else if (o instanceof LuaValue) {
            return (LuaValue) o;
        } else if (o instanceof LuaObject) {
            return ((LuaObject) o).value;
        } else if (o instanceof Boolean) {
            return LuaValue.valueOf((Boolean) o);
        } else if (o instanceof Number) {
            return LuaValue.valueOf(((Number) o).doubleValue());
        } else if (o instanceof String || o instanceof Character) {
            return LuaValue.valueOf(o.toString());
        }
        return new LuaUserdata(o, objectMeta);
    }

    Object toJava(LuaValue v) {
        switch (v.type()) {
            case LuaValue.TNIL:
            case LuaValue.TNONE:
                return null;
            case LuaValue.TBOOLEAN:
                return v.toboolean();
            case LuaValue.TNUMBER:
                return v.todouble();
            case LuaValue.TSTRING:
                return v.tojstring();
            case LuaValue.TUSERDATA:
                return v.touserdata();
            default:
                return new LuaObject(this, v);
        }
    }

    /** obj.key: a public field's value or a callable for the public methods of that name. */
    private LuaValue member(Object target, final String key) {
        final boolean statics = target instanceof Class;
        Class<?> cls = statics ? (Class<?>) target : target.getClass();
        try {
            Field field = cls.getField(key);
            if (!statics || Modifier.isStatic(field.getModifiers())) {
                return toLua(field.get(statics ? null : target));
            }
        } catch (NoSuchFieldException ignored) {
        } catch (IllegalAccessException e) {
            throw new LuaError(e.toString());
        }
        final List<Method> methods = new ArrayList<Method>();
        for (Method m : cls.getMethods()) {
            if (m.getName().equals(key) && (!statics || Modifier.isStatic(m.getModifiers()))) {
                methods.add(m);
            }
        }
        if (methods.isEmpty()) {
            return LuaValue.NIL;
        }
        final Object self = target;
        return new VarArgFunction() {
            @Override
            public Varargs invoke(Varargs args) {
                // obj:method(a) passes obj first.
                int first = args.arg1().isuserdata() && args.arg1().touserdata() == self ? 2 : 1;
                return callMethod(statics ? null : self, methods, args.subargs(first));
            }
        };
    }

    private Varargs callMethod(Object self, List<Method> methods, Varargs args) {
        Method best = null;
        int bestCost = Integer.MAX_VALUE;
        for (Method m : methods) {
            Class<?>[] types = m.getParameterTypes();
            if (types.length != args.narg()) {
                continue;
            }
            int cost = 0;
            for (int i = 0; i < types.length && cost < Integer.MAX_VALUE; i++) {
                int c = cost(types[i], args.arg(i + 1));
                cost = c < 0 ? Integer.MAX_VALUE : cost + c;
            }
            if (cost < bestCost) {
                best = m;
                bestCost = cost;
            }
        }
        if (best == null) {
            throw new LuaError("no method " + methods.get(0).getName() + " of "
                    + methods.get(0).getDeclaringClass().getName() + " takes these " + args.narg() + " arguments");
        }
        Class<?>[] types = best.getParameterTypes();
        Object[] javaArgs = new Object[types.length];
        calls.get().push(new Stack());
        try {
            for (int i = 0; i < types.length; i++) {
                push(args.arg(i + 1));
                javaArgs[i] = isLuaHelper(types[i]) ? LuaValueHelper.checkParamType(this, types[i], i + 1)
                        : toJava(types[i], args.arg(i + 1));
            }
            setTop(0);
            Object result;
            int holds = suspend();
            try {
                best.trySetAccessible();
                result = best.invoke(self, javaArgs);
            } finally {
                resume(holds);
            }
            if (best.getReturnType() == void.class) {
                return LuaValue.NONE;
            }
            if (result instanceof com.cm.plugin.gameassistant.luahelper.LuaValue) {
                LuaValueHelper.pushLuaValueObject(this, (com.cm.plugin.gameassistant.luahelper.LuaValue) result);
                return getTop() > 0 ? at(-1) : LuaValue.NIL;
            }
            return toLua(result);
        } catch (InvocationTargetException e) {
            throw new LuaError(e.getCause().toString());
        } catch (IllegalAccessException e) {
            throw new LuaError(e.toString());
        } finally {
            calls.get().pop();
        }
    }

    private static boolean isLuaHelper(Class<?> type) {
        return com.cm.plugin.gameassistant.luahelper.LuaValue.class.isAssignableFrom(type);
    }

    /** How well a Lua value fits a parameter type: 0 best, -1 not at all. */
    private static int cost(Class<?> type, LuaValue v) {
        if (isLuaHelper(type)) {
            if (type == com.cm.plugin.gameassistant.luahelper.LuaTable.class) {
                return v.istable() ? 0 : v.isnil() ? 5 : -1;
            } else if (type == com.cm.plugin.gameassistant.luahelper.LuaFunction.class) {
                return v.isfunction() ? 0 : v.isnil() ? 5 : -1;
            }
            return 3;
        }
        switch (v.type()) {
            case LuaValue.TNIL:
                return type.isPrimitive() ? -1 : 5;
            case LuaValue.TBOOLEAN:
                return type == boolean.class || type == Boolean.class ? 0 : type == Object.class ? 4 : -1;
            case LuaValue.TNUMBER:
                if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                        || type == short.class || type == Short.class || type == byte.class || type == Byte.class) {
                    return v.isint() ? 0 : 2;
                } else if (type == double.class || type == Double.class || type == float.class || type == Float.class) {
                    return v.isint() ? 1 : 0;
                }
                return type == Object.class || type == Number.class ? 4 : -1;
            case LuaValue.TSTRING:
                return type == String.class || type == CharSequence.class ? 0 : type == Object.class ? 4 : -1;
            case LuaValue.TUSERDATA:
                return box(type).isInstance(v.touserdata()) ? 0 : -1;
            default:
                return -1;
        }
    }

    private static Class<?> box(Class<?> type) {
        if (type == int.class) return Integer.class;
        if (type == long.class) return Long.class;
        if (type == double.class) return Double.class;
        if (type == float.class) return Float.class;
        if (type == boolean.class) return Boolean.class;
        return type;
    }

    private Object toJava(Class<?> type, LuaValue v) {
        if (v.isnumber() && v.type() == LuaValue.TNUMBER) {
            if (type == int.class || type == Integer.class) return v.toint();
            if (type == long.class || type == Long.class) return v.tolong();
            if (type == short.class || type == Short.class) return v.toshort();
            if (type == byte.class || type == Byte.class) return v.tobyte();
            if (type == float.class || type == Float.class) return v.tofloat();
            if (v.isint() && type != double.class && type != Double.class) return v.toint();
            return v.todouble();
        }
        return toJava(v);
    }
}
