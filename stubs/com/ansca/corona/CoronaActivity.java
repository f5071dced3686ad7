/*
 * Stand-in for the Lua game engine's activity (the engine is not served and not rebuilt): on create it
 * becomes CoronaEnvironment.getCoronaActivity(), makes a CoronaRuntime over a new LuaState and hands it
 * to each runtime listener's onLoaded.
 */
package com.ansca.corona;

import android.app.Activity;
import android.os.Bundle;

import com.naef.jnlua.LuaState;

public class CoronaActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CoronaEnvironment.setCoronaActivity(this);
		CoronaEnvironment.loaded(new CoronaRuntime(new LuaState()));
	}
}
