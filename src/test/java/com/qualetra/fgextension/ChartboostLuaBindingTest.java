/*
 * Tests the fgextension.chartboost Lua table by running Lua chunks on the app's Lua state, with
 * the ChartBoost stub in place of the ad SDK. LuaAppTestCase resets the binding's initialized flag
 * and the shared ChartBoost before each test, so every test starts before init with nothing
 * cached. Handlers built by RECORDING_HANDLERS append each event's name and a space to the global
 * events, so an expected string gives both which events fired and their order. The last test skips
 * ChartBoost and calls the delegate directly.
 */
package com.qualetra.fgextension;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ChartboostLuaBindingTest extends LuaAppTestCase {

	/** Lua handlers that append each event's name to the global "events". */
	private static final String RECORDING_HANDLERS = "events = ''\n"
			+ "local function record(name, answer)\n"
			+ "  return function() events = events .. name .. ' '; return answer end\n"
			+ "end\n";

	@Test
	public void isFrameworkAvailable() {
		assertEquals("true", lua("return tostring(fgextension.chartboost.isFrameworkAvailable())"));
	}

	@Test
	public void initEnablesTheOtherCalls() {
		// select('#', ...) counts the returned values, so "1" means that after init
		// hasCachedInterstitial returns a value instead of nothing.
		assertEquals("1", lua("fgextension.chartboost.init('app', 'sig')\n"
				+ "return select('#', fgextension.chartboost.hasCachedInterstitial())"));
	}

	@Test
	public void registeredHandlersAnswerTheEvents() {
		// Traced through the stub: cacheInterstitial asks shouldRequestInterstitial (true, so
		// 'Level' is cached), then showInterstitial asks shouldDisplayInterstitial and, on true,
		// fires didCloseInterstitial before didDismissInterstitial.
		assertEquals("shouldRequestInterstitial shouldDisplayInterstitial didCloseInterstitial didDismissInterstitial ",
				lua(RECORDING_HANDLERS + "local cb = fgextension.chartboost\n"
				+ "cb.init('app', 'sig')\n"
				+ "cb.registerEventHandler({ shouldRequestInterstitial = record('shouldRequestInterstitial', true),\n"
				+ "  shouldDisplayInterstitial = record('shouldDisplayInterstitial', true),\n"
				+ "  didCloseInterstitial = record('didCloseInterstitial'), didDismissInterstitial = record('didDismissInterstitial') })\n"
				+ "cb.cacheInterstitial('Level')\n"
				+ "cb.showInterstitial('Level')\n"
				+ "return events"));
	}

	@Test
	public void cacheInterstitialAtLocation() {
		assertEquals("true false", lua("local cb = fgextension.chartboost\n"
				+ "cb.init('app', 'sig')\n"
				+ "cb.cacheInterstitial('Menu')\n"
				+ "return tostring(cb.hasCachedInterstitial('Menu')) .. ' ' .. tostring(cb.hasCachedInterstitial('Other'))"));
	}

	@Test
	public void showInterstitialShowsTheCachedAd() {
		// shown is a global set only by the dismiss handler; if the show did not happen,
		// tostring(shown) gives "nil".
		assertEquals("true", lua("local cb = fgextension.chartboost\n"
				+ "cb.init('app', 'sig')\n"
				+ "cb.registerEventHandler({ didDismissInterstitial = function() shown = true end })\n"
				+ "cb.cacheInterstitial()\n"
				+ "cb.showInterstitial()\n"
				+ "return tostring(shown)"));
	}

	@Test
	public void hasCachedInterstitialAtDefaultLocation() {
		// With no location the stub uses "Default", so the same location is checked before and
		// after caching.
		assertEquals("false true", lua("local cb = fgextension.chartboost\n"
				+ "cb.init('app', 'sig')\n"
				+ "local before = cb.hasCachedInterstitial()\n"
				+ "cb.cacheInterstitial()\n"
				+ "return tostring(before) .. ' ' .. tostring(cb.hasCachedInterstitial())"));
	}

	@Test
	public void callsBeforeInitOrAfterAHalfInitDoNothing() {
		// Expects "0 0 false" and no events: before init and after an init with only an app id,
		// hasCachedInterstitial returns nothing, and the earlier cacheInterstitial did not cache
		// 'Menu'.
		assertEquals("0 0 false", lua(RECORDING_HANDLERS + "local cb = fgextension.chartboost\n"
				+ "cb.registerEventHandler({ shouldRequestInterstitial = record('request', true) })\n"
				+ "cb.cacheInterstitial('Menu')\n"
				+ "cb.showInterstitial('Menu')\n"
				+ "local before = select('#', cb.hasCachedInterstitial('Menu'))\n"
				+ "cb.init('app only')\n"
				+ "local halfInit = select('#', cb.hasCachedInterstitial('Menu'))\n"
				+ "cb.init('app', 'sig')\n"
				+ "local cached = cb.hasCachedInterstitial('Menu')\n"
				// a handler registered before init is not there to answer
				+ "cb.cacheInterstitial('Menu')\n"
				+ "return before .. ' ' .. halfInit .. ' ' .. tostring(cached) .. events"));
	}

	@Test
	public void handlerAnswersDecideRequestAndDisplay() {
		// Traced: 'A' is cached with no handler (true), and showing it removes it (true); 'yes'
		// lets 'B' be requested but the false display answer keeps it cached (last true); a false
		// request answer leaves 'C' uncached (false).
		assertEquals("true true | false | true", lua("local cb = fgextension.chartboost\n"
				+ "cb.init('app', 'sig')\n"
				// no handler: request and display go ahead
				+ "cb.cacheInterstitial('A'); local cached = cb.hasCachedInterstitial('A')\n"
				+ "cb.showInterstitial('A'); local shown = not cb.hasCachedInterstitial('A')\n"
				+ "local result = tostring(cached) .. ' ' .. tostring(shown)\n"
				// a non-boolean answer goes ahead too, a false one stops
				+ "cb.registerEventHandler({ shouldRequestInterstitial = function() return 'yes' end,\n"
				+ "  shouldDisplayInterstitial = function() return false end })\n"
				+ "cb.cacheInterstitial('B')\n"
				+ "cb.showInterstitial('B')\n"
				+ "cb.registerEventHandler({ shouldRequestInterstitial = function() return false end })\n"
				+ "cb.cacheInterstitial('C')\n"
				+ "return result .. ' | ' .. tostring(cb.hasCachedInterstitial('C')) .. ' | ' .. tostring(cb.hasCachedInterstitial('B'))"));
	}

	@Test
	public void showingAnUncachedLocationFailsToLoad() {
		// In the stub an uncached location fires didFailToLoadInterstitial and returns before
		// asking shouldDisplayInterstitial, so only the failure is recorded.
		assertEquals("didFailToLoadInterstitial ", lua(RECORDING_HANDLERS + "local cb = fgextension.chartboost\n"
				+ "cb.init('app', 'sig')\n"
				+ "cb.registerEventHandler({ didFailToLoadInterstitial = record('didFailToLoadInterstitial'),\n"
				+ "  shouldDisplayInterstitial = record('shouldDisplayInterstitial', true) })\n"
				+ "cb.showInterstitial('Nowhere')\n"
				+ "return events"));
	}

	@Test
	public void clickReachesItsLuaHandler() {
		// call(0, 1) leaves the handlers table on the stack before the delegate is built on this
		// Lua state.
		m_luaState.load("return { didClickInterstitial = function() clicked = true end }", "=handlers");
		m_luaState.call(0, 1);
		// The delegate is called directly because the ChartBoost stub never fires a click.
		new CoronaChartboostDelegate(m_luaState).didClickInterstitial(null);
		assertEquals("true", lua("return tostring(clicked)"));
	}
}
