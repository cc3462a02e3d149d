/*
 * Stand-in for com.nd.commplatform.common.AppFlags of the vendor platform SDK that no registry
 * serves: the SDK's own usage statistics, off in the stand-in.
 */
package com.nd.commplatform.common;

public class AppFlags {
	public static boolean statEnabled = false;

	public static String statParam;
}
