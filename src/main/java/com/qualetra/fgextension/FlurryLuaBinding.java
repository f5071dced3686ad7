/*
 * Exposes Flurry analytics to Lua as fgextension.flurry with three functions: an availability
 * check, init to start a session, and logEvent to send a named event with string parameters. No
 * initialized flag is kept, unlike the Chartboost binding, so logEvent calls the SDK whether or
 * not init has run.
 */
package com.qualetra.fgextension;

import com.ansca.corona.CoronaActivity;
import com.ansca.corona.CoronaEnvironment;
import com.ansca.corona.CoronaRuntime;
import com.flurry.android.FlurryAgent;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;

import java.util.HashMap;
import java.util.Map;

public class FlurryLuaBinding {

    private static FlurryLuaBinding m_instance = null;

    public static FlurryLuaBinding getInstance() {
    	if (m_instance == null) {
    		m_instance = new FlurryLuaBinding();
    	}
    	return m_instance;
    }

	public void setCoronaActivity(CoronaActivity activity) {
	}
	
	public void initLuaBinding(CoronaRuntime runtime) {
	    // Create table ("fgextension.flurry"), and tell Lua to call these functions
	    LuaState L = runtime.getLuaState();
    	L.register("fgextension.flurry", new NamedJavaFunction[] {
			new LuaIsFlurryFrameworkAvailable(), 
			new LuaInitFlurry(),
			new LuaLogFlurryEvent()
		});
	}

	/**
	 * Check if flurry is available 
	 */
    public class LuaIsFlurryFrameworkAvailable implements NamedJavaFunction {
	    @Override
		public String getName() {
			// return this name to access it from LUA
			return "isFrameworkAvailable";
		}
	    @Override
	    public int invoke(LuaState L) {
	    	boolean isAvailable = false;
	    	try {
	            // Pushes exactly one boolean, true only when the Flurry class can be loaded.
	            Class.forName("com.flurry.android.FlurryAgent");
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
	 * Initialize Flurry
	 */
    public class LuaInitFlurry implements NamedJavaFunction {
	    @Override
		public String getName() {
			// return this name to access it from LUA
			return "init";
		}
	    @Override
	    public int invoke(LuaState L) {
	    	// init takes the id as its last argument; a non-string starts no session and returns
	    	// nothing.
	    	if (L.isString(-1)) {
                String id = L.toString(-1);

                FlurryAgent.onStartSession(CoronaEnvironment.getCoronaActivity(), id);
	    	}
	    	return 0;
	    }
    }

	/**
	 * Log flurry event
	 */
    public class LuaLogFlurryEvent implements NamedJavaFunction {
	    @Override
		public String getName() {
			// return this name to access it from LUA
			return "logEvent";
		}
	    @Override
	    public int invoke(LuaState L) {
	    	// Expects logEvent(name, params) with the table last and the event name just below it;
	    	// otherwise nothing is logged.
	    	if (L.isString(-2) && L.isTable(-1)) {
                String event = L.toString(-2);

                Map<String, String> params = new HashMap<String, String>();

  				// After this nil is pushed, next(-2) refers to the table. Each iteration leaves
  				// the key at -2 and the value at -1, and popping only the value keeps the key for
  				// the following next. For example, {level="3"} yields a params map of level -> 3.
  				L.pushNil();  // initial key
				while(L.next(-2)) {
					String key = L.toString(-2);
					String value = L.toString(-1);
					params.put(key, value);
					
	                L.pop(1);
				}

                // An empty Lua table still logs the event, with an empty map.
                FlurryAgent.logEvent(event, params);
	    	}
	    	return 0;
	    }
    }
}
