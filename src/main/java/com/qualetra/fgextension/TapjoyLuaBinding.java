/*
 * Exposes Tapjoy to Lua as fgextension.tapjoy with an availability check and init. init(appId,
 * appSig) reads two strings from the top of the stack and calls requestTapjoyConnect directly on
 * the calling thread, whereas the Chartboost binding posts its setup to the UI thread. Nothing
 * records whether the connect request succeeded.
 */
package com.qualetra.fgextension;

import com.ansca.corona.CoronaActivity;
import com.ansca.corona.CoronaEnvironment;
import com.ansca.corona.CoronaRuntime;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;
import com.tapjoy.TapjoyConnect;

public class TapjoyLuaBinding {

    private static TapjoyLuaBinding m_instance = null;

    public static TapjoyLuaBinding getInstance() {
    	if (m_instance == null) {
    		m_instance = new TapjoyLuaBinding();
    	}
    	return m_instance;
    }

	public void setCoronaActivity(CoronaActivity activity) {
	}
	
	public void initLuaBinding(CoronaRuntime runtime) {
	    // Create table ("fgextension.tapjoy"), and tell Lua to call these functions
	    LuaState L = runtime.getLuaState();
    	L.register("fgextension.tapjoy", new NamedJavaFunction[] {
			new LuaIsTapJoyFrameworkAvailable(), 
			new LuaInitTapJoy()
		});
	}
	

	/**
	 * Check if tapjoy is available 
	 */
    public class LuaIsTapJoyFrameworkAvailable implements NamedJavaFunction {
	    @Override
		public String getName() {
			// return this name to access it from LUA
			return "isFrameworkAvailable";
		}
	    @Override
	    public int invoke(LuaState L) {
	    	boolean isAvailable = false;
	    	try {
	            // Pushes exactly one boolean, true only when the Tapjoy class can be loaded.
	            Class.forName("com.tapjoy.TapjoyConnect");
	    		isAvailable = true;
			    L.pushBoolean(isAvailable);
	    	} catch (ClassNotFoundException e) {
	    		isAvailable = false;
			    L.pushBoolean(isAvailable);
	    	}
	    	return 1;
	    }
    }
	
	/**
	 * Initialize TapJoy
	 */
    public class LuaInitTapJoy implements NamedJavaFunction {
	    @Override
		public String getName() {
			// return this name to access it from LUA
			return "init";
		}
	    @Override
	    public int invoke(LuaState L) {
	    	// The id is at -2 and the signature at -1; if either is not a string, the call is
	    	// ignored and no value is returned.
	    	if (L.isString(-1) && L.isString(-2)) {
                String appId = L.toString(-2);
                String appSig = L.toString(-1);

                TapjoyConnect.requestTapjoyConnect(CoronaEnvironment.getCoronaActivity(), appId, appSig);
	    	}
	    	return 0;
	    }
    }
 }
