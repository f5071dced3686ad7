/*
 * Stand-in for the Chartboost SDK (an ad service, old SDK, not served). There is no ad server: caching
 * holds the location as cached once the delegate allows the request, and showing a cached location
 * shows it and closes it at once. No location means "Default".
 */
package com.chartboost.sdk;

import android.content.Context;
import android.view.View;

import java.util.HashSet;

public class ChartBoost {

	private static final String DEFAULT_LOCATION = "Default";
	private static ChartBoost m_shared = null;

	private Context m_context = null;
	private String m_appId = null;
	private String m_appSignature = null;
	private ChartBoostDelegate m_delegate = null;
	private final HashSet<String> m_cached = new HashSet<String>();

	public static ChartBoost getSharedChartBoost(Context context) {
		if (m_shared == null) {
			m_shared = new ChartBoost();
		}
		m_shared.m_context = context;
		return m_shared;
	}

	public void setAppId(String appId) {
		m_appId = appId;
	}

	public void setAppSignature(String appSignature) {
		m_appSignature = appSignature;
	}

	public void install() {
		System.out.println("[chartboost stand-in] install appId=" + m_appId + " appSignature=" + m_appSignature);
	}

	public void setDelegate(ChartBoostDelegate delegate) {
		m_delegate = delegate;
	}

	public void cacheInterstitial() {
		cacheInterstitial(DEFAULT_LOCATION);
	}

	public void cacheInterstitial(String location) {
		if (m_delegate == null || m_delegate.shouldRequestInterstitial()) {
			m_cached.add(location);
			System.out.println("[chartboost stand-in] cached interstitial " + location);
		}
	}

	public void showInterstitial() {
		showInterstitial(DEFAULT_LOCATION);
	}

	public void showInterstitial(String location) {
		// Here an uncached location fails at once, whereas the Chartboost SDK would first try to
		// load an ad from its server.
		if (!m_cached.contains(location)) {
			System.out.println("[chartboost stand-in] no interstitial cached for " + location);
			if (m_delegate != null) {
				m_delegate.didFailToLoadInterstitial();
			}
			return;
		}
		View view = new View(m_context);
		if (m_delegate == null || m_delegate.shouldDisplayInterstitial(view)) {
			m_cached.remove(location);
			System.out.println("[chartboost stand-in] showed and closed interstitial " + location);
			if (m_delegate != null) {
				m_delegate.didCloseInterstitial(view);
				m_delegate.didDismissInterstitial(view);
			}
		}
	}

	public boolean hasCachedInterstitial() {
		return hasCachedInterstitial(DEFAULT_LOCATION);
	}

	public boolean hasCachedInterstitial(String location) {
		return m_cached.contains(location);
	}
}
