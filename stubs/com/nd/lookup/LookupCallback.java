/*
 * Stand-in for com.nd.lookup.LookupCallback of the outside statistics SDK (see LookupDispatcher):
 * told the outcome of each config fetch.
 */
package com.nd.lookup;

public abstract class LookupCallback {
	public abstract void onResult(LookupResultCode resultCode, LookupResult result);
}
