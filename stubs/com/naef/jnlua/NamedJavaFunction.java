/*
 * Stand-in for JNLua's NamedJavaFunction (the Java-Lua bridge is not served): a Java function that
 * LuaState.register sets under getName().
 */
package com.naef.jnlua;

public interface NamedJavaFunction {

	String getName();

	/**
	 * Called with the Lua arguments as the stack; returns how many values from the top go back to Lua.
	 */
	int invoke(LuaState L);
}
