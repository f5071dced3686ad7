/*
 * Stand-in for the Lua game engine's environment (the engine is not served and not rebuilt): holds the
 * running CoronaActivity and the runtime listeners that the app registers.
 */
package com.ansca.corona;

import java.util.ArrayList;

public class CoronaEnvironment {

	private static CoronaActivity m_activity = null;
	private static final ArrayList<CoronaRuntimeListener> m_listeners = new ArrayList<CoronaRuntimeListener>();

	public static CoronaActivity getCoronaActivity() {
		return m_activity;
	}

	public static void addRuntimeListener(CoronaRuntimeListener listener) {
		m_listeners.add(listener);
	}

	static void setCoronaActivity(CoronaActivity activity) {
		m_activity = activity;
	}

	static void loaded(CoronaRuntime runtime) {
		for (CoronaRuntimeListener listener : m_listeners) {
			listener.onLoaded(runtime);
		}
	}
}
