package com.jalmelor.lockscreen.utils;

import standin.analytics.Analytics;

public class EventLogger {

	/**
	 * Hands the event to analytics as "id label". The analytics stand-in has no use for the flag.
	 */
	public static void logEvent(int eventId, String label, boolean flag) {
		Analytics.logEvent(eventId + " " + label);
	}
}
