/*
 * Stand-in for the Lua game engine's runtime (the engine is not served and not rebuilt): the Lua state
 * that the game's scripts run on.
 */
package com.ansca.corona;

import com.naef.jnlua.LuaState;

public class CoronaRuntime {

	private final LuaState m_luaState;

	CoronaRuntime(LuaState luaState) {
		m_luaState = luaState;
	}

	public LuaState getLuaState() {
		return m_luaState;
	}
}
