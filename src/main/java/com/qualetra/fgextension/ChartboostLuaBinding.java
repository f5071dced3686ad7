/*
 * Exposes the Chartboost interstitial-ad SDK to Lua as the table fgextension.chartboost, with one
 * NamedJavaFunction inner class per Lua function. Lua must call init first. It posts SDK setup to
 * the UI thread, and only when install succeeds there does the shared static flag m_initialized
 * become true. Every later function checks that flag and does nothing, or returns no value, until
 * then, so calls made straight after init can be ignored. Ad events go to a
 * CoronaChartboostDelegate built from a Lua table of callbacks.
 */
package com.qualetra.fgextension;

import com.ansca.corona.CoronaEnvironment;
import com.ansca.corona.CoronaRuntime;
import com.chartboost.sdk.ChartBoost;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;

public class ChartboostLuaBinding {

    private static ChartboostLuaBinding m_instance = null;
    /**
     * Set only by InitChartboostRunnable after install succeeds, and never reset to false here;
     * being static, it is shared by every instance and inner function object.
     */
    private static boolean m_initialized = false;

    public static ChartboostLuaBinding getInstance() {
    	if (m_instance == null) {
    		m_instance = new ChartboostLuaBinding();
    	}
    	return m_instance;
    }

    public void initLuaBinding(CoronaRuntime runtime) {
	    // Create table ("fgextension.chartboost"), and tell Lua to call these functions
	    LuaState L = runtime.getLuaState();
    	// The Lua-side names come from each class's getName, so Lua calls, for example,
    	// fgextension.chartboost.init or fgextension.chartboost.showInterstitial.
    	L.register("fgextension.chartboost", new NamedJavaFunction[] {
			new LuaIsChartboostFrameworkAvailable(),
			new LuaInitChartboost(),
			new LuaRegisterChartboostEventHandler(),
			new LuaShowChartboostInterstitial(),
			new LuaCacheChartboostInterstitial(),
			new LuaHasCachedChartboostInterstitial()
		});
	}


	/**
	 * Check if the chartboost library is available
	 */
	public class LuaIsChartboostFrameworkAvailable implements NamedJavaFunction {

	    @Override
		public String getName() {
			// return this name to access it from LUA
			return "isFrameworkAvailable";
		}

	    @Override
	    public int invoke(LuaState L) {
			boolean isAvailable = false;
	    	try {
	            // Succeeds only if the SDK class can be loaded at runtime; either branch pushes
	            // exactly one boolean, so the function always returns one value.
	            Class.forName("com.chartboost.sdk.ChartBoost");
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
	 * Initialize chartboost
	 */
    public class LuaInitChartboost implements NamedJavaFunction {

	    @Override
		public String getName() {
			// return this name to access it from LUA
			return "init";
		}

	    @Override
	    public int invoke(LuaState L) {
	    	// Expects init(appId, appSignature): the signature is on top of the stack (-1) and the
	    	// id just below it (-2). If either is not a string, nothing happens and no value is
	    	// returned.
	    	if (L.isString(-1) && L.isString(-2)) {
	    		String appId = L.toString(-2);
	    		String appSig = L.toString(-1);
	    		// The SDK setup runs later on the UI thread, so this returns before Chartboost is
	    		// installed and before m_initialized can turn true.
	    		CoronaEnvironment.getCoronaActivity().runOnUiThread(new InitChartboostRunnable(appId, appSig));
	    	}

	    	return 0;
	    }
	}


    /**
	 * Runnable used for initializing Chartboost on the UI thread
	 */
    public class InitChartboostRunnable implements Runnable {

    	private String m_appId = null;
    	private String m_appSig = null;
    	public InitChartboostRunnable(String appId, String appSig) {
    		m_appId = appId;
    		m_appSig = appSig;
    	}

    	@Override
    	public void run() {

    		ChartBoost cb = ChartBoost.getSharedChartBoost(CoronaEnvironment.getCoronaActivity());
            cb.setAppId(m_appId);
            cb.setAppSignature(m_appSig);
            try {
                // A NoClassDefFoundError from install is caught and printed, so the app keeps
                // running; m_initialized then stays false and every other function stays inert.
                cb.install();
				m_initialized = true;
			} catch (NoClassDefFoundError e) {
            	System.out.println("Error chartboost.install: " + e.getMessage());
				e.printStackTrace();
			}
    	}
    }


	/*
	 * Lua function used for registering the chartboost delegate events
	 */
	public class LuaRegisterChartboostEventHandler implements NamedJavaFunction {

	    @Override
		public String getName() {
			// return this name to access it from LUA
			return "registerEventHandler";
		}

	    @Override
	    public int invoke(LuaState L) {

	    	// The handler table must be the last argument and init must have completed; otherwise
	    	// the call is ignored and any delegate set earlier stays in place.
	    	if (L.isTable(-1) && m_initialized) {
				// The delegate reads the callback functions out of the table now and keeps the
				// LuaState so it can call them when the SDK fires events.
				CoronaChartboostDelegate cbd = new CoronaChartboostDelegate(L);
	            ChartBoost cb = ChartBoost.getSharedChartBoost(CoronaEnvironment.getCoronaActivity());
                cb.setDelegate(cbd);
	    	}

	    	return 0;
	    }
	}


	/**
	 * Show the chartboost full screen ad
	 */
    public class LuaShowChartboostInterstitial implements NamedJavaFunction {

	    @Override
		public String getName() {
			// return this name to access it from LUA
			return "showInterstitial";
		}

	    @Override
	    public int invoke(LuaState L) {
	    	if (m_initialized) {
	            ChartBoost cb = ChartBoost.getSharedChartBoost(CoronaEnvironment.getCoronaActivity());
		    	// The ad location is optional: a string last argument selects the location
		    	// overload, and anything else, including no argument, uses the default
		    	// interstitial. SDK exceptions are printed, not passed to Lua.
		    	if (L.isString(-1)) {
		    		String location = L.toString(-1);
	            	try {
	                    cb.showInterstitial(location);
	            	} catch (Exception e) {
	            		System.out.println("Error showInterstitial(param): " + e.getMessage());
	                    e.printStackTrace();
	            	}
		    	} else {
	            	try {
	                    cb.showInterstitial();
	            	} catch (Exception e) {
	            		System.out.println("Error showInterstitial: " + e.getMessage());
	                    e.printStackTrace();
	            	}
		    	}
	    	}

	    	return 0;
	    }
    }


	/**
	 * Cache a full screen ad
	 */
    public class LuaCacheChartboostInterstitial implements NamedJavaFunction {

	    @Override
		public String getName() {
			// return this name to access it from LUA
			return "cacheInterstitial";
		}

	    @Override
	    public int invoke(LuaState L) {
	    	if (m_initialized) {
	            ChartBoost cb = ChartBoost.getSharedChartBoost(CoronaEnvironment.getCoronaActivity());
		    	// Same optional-location rule as showInterstitial: a string last argument picks
		    	// the location, otherwise the default interstitial is cached.
		    	if (L.isString(-1)) {
		    		String location = L.toString(-1);
	            	try {
	            		cb.cacheInterstitial(location);
	            	} catch (Exception e) {
	            		System.out.println("Error cacheInterstitial(param): " + e.getMessage());
	                    e.printStackTrace();
	            	}
		    	} else {
	            	try {
	            		cb.cacheInterstitial();
	            	} catch (Exception e) {
	            		System.out.println("Error cacheInterstitial: " + e.getMessage());
	                    e.printStackTrace();
	            	}
		    	}
	    	}

	    	return 0;
	    }
    }

	/**
	 * Check if interstitial is cached
	 */
	public class LuaHasCachedChartboostInterstitial implements NamedJavaFunction {

	    @Override
		public String getName() {
			// return this name to access it from LUA
			return "hasCachedInterstitial";
		}

	    @Override
	    public int invoke(LuaState L) {

            // Stays 0 when init has not completed, so Lua receives no value (nil) rather than
            // false.
            int result = 0;
	    	if (m_initialized) {
	            ChartBoost cb = ChartBoost.getSharedChartBoost(CoronaEnvironment.getCoronaActivity());

                boolean hasCached = false;
		    	if (L.isString(-1)) {
		    		String location = L.toString(-1);
                    hasCached = cb.hasCachedInterstitial(location);
		    	} else {
                    hasCached = cb.hasCachedInterstitial();
		    	}

                // The only push on this path, which matches result = 1.
                L.pushBoolean(hasCached);
                result = 1;
	    	}

	    	return result;
	    }
    }
}
