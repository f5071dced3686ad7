/*
 * Checks that starting the app leaves a global fgextension holding chartboost, flurry, tapjoy and
 * filepath tables.
 */
package com.qualetra.fgextension;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class FGExtensionTest extends LuaAppTestCase {

	@Test
	public void startRegistersTheFourTables() {
		assertEquals("table table table table", lua("local e = fgextension\n"
				+ "return type(e.chartboost) .. ' ' .. type(e.flurry) .. ' ' .. type(e.tapjoy) .. ' ' .. type(e.filepath)"));
	}
}
