package com.qualetra.bravesmart;

import com.ansca.corona.CoronaActivity;
import com.ansca.corona.CoronaEnvironment;
import com.ansca.corona.CoronaRuntime;
import com.ansca.corona.CoronaRuntimeListener;
import com.naef.jnlua.LuaState;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The start: does the engine's part under Robolectric, then runs the Lua file given by -Dscript
 * (default example/main.lua) on the runtime's Lua state. Named so that `mvn test` leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BraveSmartApplication.class)
public class ExampleHost {

	@Test
	public void run() throws Exception {
		String script = System.getProperty("script", "example/main.lua");
		final CoronaRuntime[] loaded = new CoronaRuntime[1];
		CoronaEnvironment.addRuntimeListener(new CoronaRuntimeListener() {
			@Override
			public void onLoaded(CoronaRuntime runtime) {
				loaded[0] = runtime;
			}
		});
		Robolectric.buildActivity(CoronaActivity.class).setup();
		LuaState L = loaded[0].getLuaState();
		L.load(new String(Files.readAllBytes(Paths.get(script)), "UTF-8"), "=" + script);
		L.call(0, 0);
	}
}
