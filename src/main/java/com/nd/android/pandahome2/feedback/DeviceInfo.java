/*
 * Static helpers that return device and SIM identifiers, taken from TelephonyManager and
 * android.os.Build.
 */
package com.nd.android.pandahome2.feedback;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * Device and SIM identifiers sent with feedback, statistics and theme upgrade requests. Values the
 * system does not give (no telephony, no permission) come back as "".
 */
public class DeviceInfo {

	/**
	 * A null context gives null here, and the getters' NullPointerException is caught so they
	 * return "".
	 */
	private static TelephonyManager telephony(Context context) {
		if (context == null)
			return null;
		return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	public static String getImei(Context context) {
		try {
			String imei = telephony(context).getDeviceId();
			return imei == null ? "" : imei;
		} catch (Exception e) {
			return "";
		}
	}

	public static String getImsi(Context context) {
		try {
			String imsi = telephony(context).getSubscriberId();
			return imsi == null ? "" : imsi;
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Same value as getImsi.
	 */
	public static String getSubscriberId(Context context) {
		return getImsi(context);
	}

	/**
	 * getDeviceId and getDeviceCode both return Build.DEVICE, and getMobileModel and getDeviceName
	 * both return Build.MODEL.
	 */
	public static String getDeviceId() {
		return Build.DEVICE;
	}

	public static String getProductId() {
		return Build.PRODUCT;
	}

	/**
	 * This is the platform API level, not the app's version code.
	 */
	public static int getVersionCode() {
		return Build.VERSION.SDK_INT;
	}

	public static String getMobileModel() {
		return Build.MODEL;
	}

	public static String getDeviceCode() {
		return Build.DEVICE;
	}

	public static String getDeviceName() {
		return Build.MODEL;
	}
}
