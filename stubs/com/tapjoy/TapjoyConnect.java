/*
 * Stand-in for the Tapjoy SDK (an ad service, old SDK, not served): records each connect request.
 */
package com.tapjoy;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class TapjoyConnect {

	/** Each connect request's app id and secret key. */
	public static final List<String[]> m_requests = new ArrayList<String[]>();

	public static void requestTapjoyConnect(Context context, String appId, String secretKey) {
		m_requests.add(new String[] { appId, secretKey });
		System.out.println("[tapjoy stand-in] connect requested for app " + appId + " with key " + secretKey);
	}
}
