/*
 * Stand-in for com.nd.commplatform.util.DeviceUtil of the vendor platform SDK that no registry
 * serves: no account page, as no one is signed in.
 */
package com.nd.commplatform.util;

import android.content.Context;

public class DeviceUtil {
	public static boolean isAccountPageEnabled(Context context) {
		return false;
	}
}
