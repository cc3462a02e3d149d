package com.nd.android.util;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.nd.android.pandahome2.PandaResources;

/**
 * Phone identities sent with the theme server's and upgrade checks' requests. Where the system
 * keeps them from the app (no phone, or no permission to read them), they are "".
 */
public class DeviceInfo {

	/**
	 * The IMEI.
	 */
	public static String getImei(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			return StringUtils.nullToEmpty(tm.getDeviceId());
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * The IMSI.
	 */
	public static String getImsi(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			return StringUtils.nullToEmpty(tm.getSubscriberId());
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Same as {@link #getImsi}.
	 */
	public static String getSubscriberId(Context context) {
		return getImsi(context);
	}

	/**
	 * The IMEI, read through the app's context.
	 */
	public static String getDeviceId() {
		return getImei(PandaResources.getContext());
	}

	/**
	 * The app's package name.
	 */
	public static String getProductId() {
		return PandaResources.getContext().getPackageName();
	}

	/**
	 * The app's version code, or 0 when it can't be read.
	 */
	public static int getVersionCode() {
		Context context = PandaResources.getContext();
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			return 0;
		}
	}

	public static String getMobileModel() {
		return Build.MODEL;
	}
}
