/*
 * Callback passed with the initial lookup request in StatReporter; it only logs the result code
 * and keeps a reference to the reporter that created it.
 */
package com.nd.android.pandahome2.datacollection.service;

import android.util.Log;

import com.nd.lookup.LookupCallback;
import com.nd.lookup.LookupResult;
import com.nd.lookup.LookupResultCode;

class AnalyticsDelegate extends LookupCallback {
	final StatReporter reporter;
	
	AnalyticsDelegate(StatReporter reporter) {
		this.reporter = reporter;
	}
	
	@Override
	public void onResult(LookupResultCode resultCode, LookupResult result) {
		Log.d("DBService", "mDelegate resultCode = " + resultCode.toString());
	}
}
