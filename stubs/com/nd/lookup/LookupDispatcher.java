/*
 * Stand-in for com.nd.lookup, the outside statistics SDK entry that StatReporter calls (no registry
 * serves it). It hands each request on to the app's own analytics code: the first request starts
 * analytics.AnalyticsManager, events go to its tracker.
 */
package com.nd.lookup;

import android.content.Context;

import analytics.AnalyticsManager;

public class LookupDispatcher {

	public static void dispatch(Context context, LookupRequest request, LookupCallback callback) {
		AnalyticsManager.getInstance().init(context, request, callback);
	}

	public static void dispatch(Context context, int eventId) {
		AnalyticsManager.getInstance().trackEvent(context, eventId, null);
	}

	public static void dispatch(Context context, int eventId, String label) {
		AnalyticsManager.getInstance().trackEvent(context, eventId, label);
	}
}
