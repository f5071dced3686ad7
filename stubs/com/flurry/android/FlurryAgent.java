/*
 * Stand-in for Flurry's analytics agent (no served version has onStartSession(Context, String)): a
 * session per key, and the events logged with their parameters.
 */
package com.flurry.android;

import android.content.Context;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FlurryAgent {

	/** Each session's API key, in the order started. */
	public static final List<String> m_sessions = new ArrayList<String>();
	/** Each event logged, its name with a copy of its parameters. */
	public static final List<Map.Entry<String, Map<String, String>>> m_events = new ArrayList<Map.Entry<String, Map<String, String>>>();

	public static void onStartSession(Context context, String apiKey) {
		m_sessions.add(apiKey);
		System.out.println("[flurry stand-in] session started with key " + apiKey);
	}

	public static void logEvent(String eventId, Map<String, String> parameters) {
		m_events.add(new AbstractMap.SimpleEntry<String, Map<String, String>>(eventId, new HashMap<String, String>(parameters)));
		System.out.println("[flurry stand-in] event " + eventId + " " + parameters);
	}
}
