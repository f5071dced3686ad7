/*
 * Stand-in for the Lua game engine's runtime listener (the engine is not served and not rebuilt): told
 * when a runtime has loaded its Lua state.
 */
package com.ansca.corona;

public interface CoronaRuntimeListener {

	void onLoaded(CoronaRuntime runtime);
}
