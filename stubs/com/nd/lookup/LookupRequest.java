/*
 * Stand-in for com.nd.lookup.LookupRequest of the outside statistics SDK (see LookupDispatcher):
 * the app key, the Wi-Fi-only flag, and the product id sent with each upload (the key).
 */
package com.nd.lookup;

public class LookupRequest {

	private String key;

	private boolean forceRefresh;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public boolean isForceRefresh() {
		return forceRefresh;
	}

	public void setForceRefresh(boolean forceRefresh) {
		this.forceRefresh = forceRefresh;
	}

	public String getProductId() {
		return key;
	}
}
