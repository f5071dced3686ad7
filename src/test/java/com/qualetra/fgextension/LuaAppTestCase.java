package com.qualetra.fgextension;

import com.ansca.corona.CoronaActivity;
import com.ansca.corona.CoronaEnvironment;
import com.chartboost.sdk.ChartBoost;
import com.flurry.android.FlurryAgent;
import com.naef.jnlua.LuaState;
import com.qualetra.bravesmart.BraveSmartApplication;
import com.tapjoy.TapjoyConnect;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Starts the app as the engine does (application, then CoronaActivity) and runs Lua on its runtime.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BraveSmartApplication.class)
public abstract class LuaAppTestCase {

	protected LuaState m_luaState = null;

	@Before
	public void startApp() throws Exception {
		// The SDK and the binding keep their state in statics: each test starts before init
		resetStatic(ChartboostLuaBinding.class, "m_initialized", false);
		resetStatic(ChartBoost.class, "m_shared", null);
		FlurryAgent.m_sessions.clear();
		FlurryAgent.m_events.clear();
		TapjoyConnect.m_requests.clear();

		CoronaEnvironment.addRuntimeListener(runtime -> m_luaState = runtime.getLuaState());
		Robolectric.buildActivity(CoronaActivity.class).setup();
	}

	/**
	 * Each test starts a new app, but the engine keeps its runtime listeners in a static list: drop this
	 * test's, so that the next runtime is registered once.
	 */
	@After
	public void forgetRuntimeListeners() throws Exception {
		Field field = CoronaEnvironment.class.getDeclaredField("m_listeners");
		field.setAccessible(true);
		((List<?>) field.get(null)).clear();
	}

	/**
	 * Runs the chunk on the app's Lua state and returns its one result as a string.
	 */
	protected String lua(String chunk) {
		m_luaState.load(chunk, "=test");
		m_luaState.call(0, 1);
		String result = m_luaState.toString(-1);
		m_luaState.pop(1);
		return result;
	}

	private static void resetStatic(Class<?> owner, String name, Object value) throws Exception {
		Field field = owner.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}
}
