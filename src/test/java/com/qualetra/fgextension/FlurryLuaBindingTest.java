/*
 * Tests fgextension.flurry through Lua by reading the sessions and events that the FlurryAgent
 * stub records in static lists, which LuaAppTestCase clears before each test.
 */
package com.qualetra.fgextension;

import static org.junit.Assert.assertEquals;

import com.flurry.android.FlurryAgent;

import java.util.Map;

import org.junit.Test;

public class FlurryLuaBindingTest extends LuaAppTestCase {

	@Test
	public void isFrameworkAvailable() {
		assertEquals("true", lua("return tostring(fgextension.flurry.isFrameworkAvailable())"));
	}

	@Test
	public void initStartsASession() {
		lua("fgextension.flurry.init('flurry-key')");
		assertEquals("[flurry-key]", FlurryAgent.m_sessions.toString());
	}

	@Test
	public void logEventPassesNameAndPairsAsStrings() {
		lua("fgextension.flurry.logEvent('level_complete', { level = 3, stars = 'two' })");
		assertEquals(1, FlurryAgent.m_events.size());
		assertEquals("level_complete", FlurryAgent.m_events.get(0).getKey());
		// The number 3 is expected as "3": every parameter value reaches Flurry as a string.
		assertEquals(Map.of("level", "3", "stars", "two"), FlurryAgent.m_events.get(0).getValue());
	}

	@Test
	public void logEventWithoutATableDoesNothing() {
		// A non-table second argument, and a table passed in place of the event name, are each
		// expected to log nothing.
		lua("fgextension.flurry.logEvent('level_complete', 'not a table')\n"
				+ "fgextension.flurry.logEvent({ level = 3 })");
		assertEquals(0, FlurryAgent.m_events.size());
	}
}
