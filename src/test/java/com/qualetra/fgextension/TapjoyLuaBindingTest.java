/*
 * Tests fgextension.tapjoy through Lua by reading the connect requests recorded by the
 * TapjoyConnect stub, which LuaAppTestCase clears before each test.
 */
package com.qualetra.fgextension;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.tapjoy.TapjoyConnect;

import org.junit.Test;

public class TapjoyLuaBindingTest extends LuaAppTestCase {

	@Test
	public void isFrameworkAvailable() {
		assertEquals("true", lua("return tostring(fgextension.tapjoy.isFrameworkAvailable())"));
	}

	@Test
	public void initRequestsTheConnection() {
		lua("fgextension.tapjoy.init('tapjoy-app', 'tapjoy-key')");
		assertEquals(1, TapjoyConnect.m_requests.size());
		assertArrayEquals(new String[] { "tapjoy-app", "tapjoy-key" }, TapjoyConnect.m_requests.get(0));
	}

	@Test
	public void initWithOneArgumentDoesNothing() {
		// Without the secret key, init is expected to make no connect request.
		lua("fgextension.tapjoy.init('tapjoy-app')");
		assertEquals(0, TapjoyConnect.m_requests.size());
	}
}
