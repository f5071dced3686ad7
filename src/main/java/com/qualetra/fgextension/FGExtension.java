/*
 * Entry point: initFGExtension registers the Lua tables for Chartboost, Flurry, Tapjoy and file
 * paths on the given runtime, in that order, through each binding's lazily created singleton.
 */
package com.qualetra.fgextension;

import com.ansca.corona.CoronaRuntime;

/**
 * Entry point that registers all Lua bindings of the extension
 *
 */
public class FGExtension {

    private static FGExtension m_instance = null;

    public static FGExtension getInstance() {
    	if (m_instance == null) {
    		m_instance = new FGExtension();
    	}
    	return m_instance;
    }

    public void initFGExtension(CoronaRuntime runtime) {
			ChartboostLuaBinding.getInstance().initLuaBinding(runtime);
	      FlurryLuaBinding.getInstance().initLuaBinding(runtime);
				TapjoyLuaBinding.getInstance().initLuaBinding(runtime);
	    	FilePathBinding.getInstance().initLuaBinding(runtime);
    }
}
