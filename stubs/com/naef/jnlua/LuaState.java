/*
 * Stand-in for JNLua's LuaState (the Java-Lua bridge needs native libraries and is not served). It
 * hands the Lua itself on to LuaJ and keeps a stack of values for each call from Lua into Java.
 */
package com.naef.jnlua;

import java.util.ArrayList;

import org.luaj.vm2.Globals;
import org.luaj.vm2.LuaTable;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.Varargs;
import org.luaj.vm2.lib.VarArgFunction;
import org.luaj.vm2.lib.jse.JsePlatform;

public class LuaState {

	/** Pseudo-index of the registry table. */
	public static final int REGISTRYINDEX = -10000;

	private final Globals m_globals = JsePlatform.standardGlobals();
	private final LuaTable m_registry = new LuaTable();
	private ArrayList<LuaValue> m_stack = new ArrayList<LuaValue>();

	/**
	 * Makes the table of the dotted name under the globals and sets each function in it.
	 */
	public void register(String moduleName, NamedJavaFunction[] functions) {
		LuaValue table = m_globals;
		for (String part : moduleName.split("\\.")) {
			LuaValue inner = table.get(part);
			if (!inner.istable()) {
				inner = new LuaTable();
				table.set(part, inner);
			}
			table = inner;
		}
		for (final NamedJavaFunction function : functions) {
			table.set(function.getName(), new VarArgFunction() {
				@Override
				public Varargs invoke(Varargs args) {
					ArrayList<LuaValue> caller = m_stack;
					m_stack = new ArrayList<LuaValue>();
					try {
						for (int i = 1; i <= args.narg(); i++) {
							m_stack.add(args.arg(i));
						}
						int n = function.invoke(LuaState.this);
						return LuaValue.varargsOf(m_stack.subList(m_stack.size() - n, m_stack.size()).toArray(new LuaValue[n]));
					} finally {
						m_stack = caller;
					}
				}
			});
		}
	}

	/**
	 * Pushes the compiled chunk as a function.
	 */
	public void load(String chunk, String chunkName) {
		push(m_globals.load(chunk, chunkName));
	}

	/**
	 * Pops the function and its nargs arguments, calls it and pushes nresults results.
	 */
	public void call(int nargs, int nresults) {
		LuaValue[] args = new LuaValue[nargs];
		for (int i = nargs - 1; i >= 0; i--) {
			args[i] = pop();
		}
		Varargs results = pop().invoke(LuaValue.varargsOf(args));
		for (int i = 1; i <= nresults; i++) {
			push(results.arg(i));
		}
	}

	/**
	 * Pops a key and pushes the value of the table at index under it.
	 */
	public void getTable(int index) {
		LuaValue table = value(index);
		LuaValue key = pop();
		push(table.get(key));
	}

	/**
	 * Pushes the value of the table at index under the number key.
	 */
	public void rawGet(int index, int key) {
		push(value(index).rawget(key));
	}

	/**
	 * Pops the top into the table at index and returns its number there.
	 */
	public int ref(int index) {
		LuaValue table = value(index);
		int ref = table.rawlen() + 1;
		table.rawset(ref, pop());
		return ref;
	}

	/**
	 * Pops a key and pushes the next key and value of the table at index, or answers false at the end.
	 */
	public boolean next(int index) {
		LuaValue table = value(index);
		Varargs entry = table.next(pop());
		if (entry.arg1().isnil()) {
			return false;
		}
		push(entry.arg1());
		push(entry.arg(2));
		return true;
	}

	public void pop(int count) {
		for (int i = 0; i < count; i++) {
			pop();
		}
	}

	public void pushBoolean(boolean b) {
		push(LuaValue.valueOf(b));
	}

	public void pushString(String s) {
		push(LuaValue.valueOf(s));
	}

	public void pushNil() {
		push(LuaValue.NIL);
	}

	public boolean isString(int index) {
		return value(index).isstring();
	}

	public boolean isTable(int index) {
		return value(index).istable();
	}

	public boolean isFunction(int index) {
		return value(index).isfunction();
	}

	public boolean isBoolean(int index) {
		return value(index).isboolean();
	}

	/**
	 * The string at index, a number as its string, anything else null.
	 */
	public String toString(int index) {
		return isString(index) ? value(index).tojstring() : null;
	}

	public boolean toBoolean(int index) {
		return value(index).toboolean();
	}

	/**
	 * Negative indexes count from the top, positive from the bottom; outside the stack is none (every isX false).
	 */
	private LuaValue value(int index) {
		if (index == REGISTRYINDEX) {
			return m_registry;
		}
		int i = index < 0 ? m_stack.size() + index : index - 1;
		return i >= 0 && i < m_stack.size() ? m_stack.get(i) : LuaValue.NONE;
	}

	private void push(LuaValue v) {
		m_stack.add(v);
	}

	private LuaValue pop() {
		return m_stack.remove(m_stack.size() - 1);
	}
}
