/*
 * Stand-in for com.nd.lookup.LookupResult of the outside statistics SDK (see LookupDispatcher): the
 * server's custom config text, when it was fetched, and whether it is still valid.
 */
package com.nd.lookup;

public class LookupResult {

	private String value;

	private long timestamp;

	private LookupState state = LookupState.NULL;

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public void setState(LookupState state) {
		this.state = state;
	}
}
