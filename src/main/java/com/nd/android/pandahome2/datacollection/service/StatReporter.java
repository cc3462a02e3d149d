/*
 * Lazily created single instance that sends stat events through LookupDispatcher. Its constructor
 * also dispatches a one-time lookup request whose result goes to an AnalyticsDelegate.
 */
package com.nd.android.pandahome2.datacollection.service;

import android.content.Context;
import android.util.Log;

import com.nd.lookup.LookupCallback;
import com.nd.lookup.LookupDispatcher;
import com.nd.lookup.LookupRequest;

public class StatReporter {
	private static StatReporter instance;
	private Context context;
	private LookupCallback delegate;
	
	private StatReporter(Context context) {
		this.delegate = new AnalyticsDelegate(this);
		this.context = context;
		initAnalytics2(this.context);
	}
	
	/**
	 * Only the context passed on the first call is kept; later calls return the same instance and
	 * ignore their argument.
	 */
	public static StatReporter getInstance(Context context) {
		if (instance == null) {
			instance = new StatReporter(context);
		}
		return instance;
	}
	
	private void initAnalytics2(Context context) {
		Log.d("DBService", "initAnalytics()");
		LookupRequest lookupRequest = new LookupRequest();
		lookupRequest.setKey("YOUR_APP_KEY");
        lookupRequest.setForceRefresh(false);
        LookupDispatcher.dispatch(context, lookupRequest, delegate);
	}
	
	/**
	 * Sends an event by id alone, with no label, using the context stored at construction.
	 */
	public void reportEvent(int eventId) {
		Log.d("DBService", "eventId = " + eventId);
		LookupDispatcher.dispatch(context, eventId);
	}
	
	public void reportEventWithLabel(int eventId, String label) {
		Log.d("DBService", "eventId = " + eventId + " label = " + label);
		LookupDispatcher.dispatch(context, eventId, label);
	}
}
