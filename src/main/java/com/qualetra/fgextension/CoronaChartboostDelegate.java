/*
 * Forwards Chartboost interstitial callbacks to Lua functions taken from a handler table. The
 * constructor looks up six named fields in the table at the top of the stack and stores each
 * function as a registry reference; missing or non-function fields keep LUA_NOREF. Each callback
 * fetches its function from the registry, passes an empty string, and calls it on the stored
 * LuaState. Both should... callbacks default to true, and only a boolean returned from Lua changes
 * that.
 */
package com.qualetra.fgextension;

import android.view.View;

import com.chartboost.sdk.ChartBoostDelegate;
import com.naef.jnlua.LuaState;

public class CoronaChartboostDelegate extends ChartBoostDelegate {

	private int m_luaRequestInterstitialFn = LUA_NOREF;
    private int m_luaDisplayInterstitialFn = LUA_NOREF;
    private int m_luaFailedToLoadFn = LUA_NOREF;
    private int m_luaInterstitialClickedFn = LUA_NOREF;
    private int m_luaInterstitialClosedFn = LUA_NOREF;
    private int m_luaInterstitialDismissedFn = LUA_NOREF;

	private LuaState m_luaState = null;

	/**
	 * Sentinel meaning no Lua function is registered; getCallbackFn returns it when the table
	 * field is missing or not a function.
	 */
	private static int LUA_NOREF = -2;


	public CoronaChartboostDelegate(LuaState L) {
        m_luaRequestInterstitialFn = getCallbackFn(L, "shouldRequestInterstitial");
        m_luaDisplayInterstitialFn = getCallbackFn(L, "shouldDisplayInterstitial");
        m_luaFailedToLoadFn = getCallbackFn(L, "didFailToLoadInterstitial");
        m_luaInterstitialClickedFn = getCallbackFn(L, "didClickInterstitial");
        m_luaInterstitialClosedFn = getCallbackFn(L, "didCloseInterstitial");
        m_luaInterstitialDismissedFn = getCallbackFn(L, "didDismissInterstitial");
		m_luaState = L;
	}

	/**
	 * Leaves the stack as it found it. getTable replaces the pushed name with the field value, and
	 * that value is then popped either by ref, which stores it in the registry, or explicitly.
	 * This keeps the handler table at -1 for the next lookup in the constructor.
	 */
	private int getCallbackFn(LuaState L, String funcname) {
	    int callback = LUA_NOREF;

	    if (L.isTable(-1)) {
	    	L.pushString(funcname);
	    	L.getTable(-2);
	    	if (L.isFunction(-1)) {
	    		callback = L.ref(L.REGISTRYINDEX);
	    	} else {
	    		L.pop(1);
	    	}
	    }

	    return callback;
	}

    @Override
    public boolean shouldRequestInterstitial() {
        boolean result = true;

		if (m_luaRequestInterstitialFn != LUA_NOREF) {
			// Pushes the stored function, then its single argument.
			m_luaState.rawGet(m_luaState.REGISTRYINDEX, m_luaRequestInterstitialFn);
			m_luaState.pushString("");

			m_luaState.call(1, 1); // 1 argument func call, one return value
			// A non-boolean result such as nil keeps the default true; the result is popped either
			// way, so the stack is balanced after the call.
			if (m_luaState.isBoolean(-1)) {
				result = m_luaState.toBoolean(-1);
			}
			m_luaState.pop(1);
		}

        return result;
    }

    @Override
    public boolean shouldDisplayInterstitial(View interstitialView) {
        boolean result = true;

		if (m_luaDisplayInterstitialFn != LUA_NOREF) {
			m_luaState.rawGet(m_luaState.REGISTRYINDEX, m_luaDisplayInterstitialFn);
			m_luaState.pushString("");

			m_luaState.call(1, 1); // 1 argument func call, one return value
			if (m_luaState.isBoolean(-1)) {
				result = m_luaState.toBoolean(-1);
			}
			m_luaState.pop(1);
		}

        return result;
    }

    @Override
    public void didDismissInterstitial(View interstitialView) {
		if (m_luaInterstitialDismissedFn != LUA_NOREF) {
			m_luaState.rawGet(m_luaState.REGISTRYINDEX, m_luaInterstitialDismissedFn);
			m_luaState.pushString("");

			// Zero results are requested, so nothing is left on the stack to pop.
			m_luaState.call(1, 0); // 1 argument func call, zero return value
		}
    }

    @Override
    public void didCloseInterstitial(View interstitialView) {
		if (m_luaInterstitialClosedFn != LUA_NOREF) {
			m_luaState.rawGet(m_luaState.REGISTRYINDEX, m_luaInterstitialClosedFn);
			m_luaState.pushString("");

			m_luaState.call(1, 0); // 1 argument func call, zero return value
		}
    }

    @Override
    public void didClickInterstitial(View interstitialView) {
		if (m_luaInterstitialClickedFn != LUA_NOREF) {
			m_luaState.rawGet(m_luaState.REGISTRYINDEX, m_luaInterstitialClickedFn);
			m_luaState.pushString("");

			m_luaState.call(1, 0); // 1 argument func call, zero return value
		}
    }

    @Override
    public void didFailToLoadInterstitial() {
		if (m_luaFailedToLoadFn != LUA_NOREF) {
			m_luaState.rawGet(m_luaState.REGISTRYINDEX, m_luaFailedToLoadFn);
			m_luaState.pushString("");

			m_luaState.call(1, 0); // 1 argument func call, zero return value
		}
    }
}
