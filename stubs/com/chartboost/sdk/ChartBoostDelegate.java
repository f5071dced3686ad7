/*
 * Stand-in for the Chartboost SDK's delegate (an ad service, old SDK, not served): the six events that
 * ChartBoost asks or tells about its interstitials.
 */
package com.chartboost.sdk;

import android.view.View;

public abstract class ChartBoostDelegate {

	public abstract boolean shouldRequestInterstitial();

	public abstract boolean shouldDisplayInterstitial(View interstitialView);

	public abstract void didDismissInterstitial(View interstitialView);

	public abstract void didCloseInterstitial(View interstitialView);

	public abstract void didClickInterstitial(View interstitialView);

	public abstract void didFailToLoadInterstitial();
}
