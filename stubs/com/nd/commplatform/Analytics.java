/*
 * Stand-in for com.nd.commplatform.Analytics of the vendor platform SDK that no registry serves: the
 * SDK's own usage reports, which go nowhere.
 */
package com.nd.commplatform;

public class Analytics {
	public static void report(int event, String param) {
	}
}
