/*
 * Static readers of device and app facts: model, IMEI, subscriber id, SDK level, OS release name,
 * app version name, CPU ABIs, screen size and network state. Each call queries the platform again
 * and nothing is cached. Several methods return a default when parsing or a lookup fails.
 */
package com.nd.android.softmgr.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.lang.reflect.Field;

public class DeviceInfo {

    public static String getModel() {
        String model = android.os.Build.MODEL;

        return model;
    }

    public static String getImei(Context context) {
    	String imei = null;
        TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        // The value from TelephonyManager is returned unchanged, including null.
        imei = tm.getDeviceId();
        
        return imei;
    }

    public static int getSdkVersion() {
        // 7 is returned if the SDK string cannot be parsed.
        int sdkVersion = 7;

        try {
            String version = android.os.Build.VERSION.SDK;
            sdkVersion = Integer.parseInt(version);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return sdkVersion;
    }

    public static String getSubscriberId2(Context context) {
        String subscriberId = null;
        TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        subscriberId = tm.getSubscriberId();
        // An empty id becomes null, so callers need only test for null.
        if ("".equals(subscriberId))
            subscriberId = null;

        return subscriberId;
    }

    public static String getOsVersionName() {
        // "2.2" remains only if parsing the SDK string throws. Levels 3 to 15 go through the table
        // and any other level uses Build.VERSION.RELEASE; for example, SDK "10" gives "2.3.3".
        String releaseVersion = "2.2";
        try {
            switch (Integer.parseInt(android.os.Build.VERSION.SDK)) {
            case 3:
                releaseVersion = "1.5";
                break;

            case 4:
                releaseVersion = "1.6";
                break;

            case 5:
                releaseVersion = "2.0";
                break;

            case 6:
                releaseVersion = "2.0.1";
                break;

            case 7:
                releaseVersion = "2.1";
                break;

            case 8:
                releaseVersion = "2.2";
                break;

            case 9:
                releaseVersion = "2.3";
                break;

            case 10:
                releaseVersion = "2.3.3";
                break;

            case 11:
                releaseVersion = "3.0";
                break;

            case 12:
                releaseVersion = "3.1";
                break;

            case 13:
                releaseVersion = "3.2";
                break;

            case 14:
                releaseVersion = "4.0";
                break;

            case 15:
                releaseVersion = "4.0.3";
                break;

            default:
                releaseVersion = android.os.Build.VERSION.RELEASE;
                break;
            }
        } catch (Exception e) {

        }
        return releaseVersion;
    }

    public static String getVersionName(Context context) {
        // Stays empty if the package lookup fails.
        String versionName = "";

        try {

            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_INSTRUMENTATION);
            versionName = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionName;
    }


    public static String getCpuAbi() {
		String result = null;

		String cpu_abi = Build.CPU_ABI;

		// A null or blank primary ABI becomes "", so the result never starts with "null".
		if (cpu_abi == null || cpu_abi.trim().length() == 0) {
			result = "";
		} else {
			result = cpu_abi;
		}

		// CPU_ABI2 is read by reflection since older SDKs lack it
		try {
			Class clz = Build.class;
			Field f = clz.getField("CPU_ABI2");
			// If the field does not exist, the exception is caught below and result keeps the
			// primary ABI alone. For example, primary "armeabi-v7a" with second "armeabi" gives
			// "armeabi-v7a,armeabi", and a blank primary gives ",armeabi".
			String cpu_abi2 = f.get(null).toString();
			if (cpu_abi2 == null || cpu_abi2.trim().length() == 0) {
				cpu_abi2 = null;
			}

			if (cpu_abi2 != null) {
				result += ","+cpu_abi2;
			}
		} catch (Exception e) {

		}

		return result;
	}

    public static String getScreenSize(Context context) {
        DisplayMetrics dm = new DisplayMetrics();

        WindowManager wm = (WindowManager) context.getApplicationContext()
                .getSystemService(Context.WINDOW_SERVICE);

        wm.getDefaultDisplay().getMetrics(dm);

        // Puts the shorter side first whatever the orientation, so an 800x480 landscape display
        // gives "480*800".
        int widthPixels = dm.widthPixels < dm.heightPixels ? dm.widthPixels
                : dm.heightPixels;
        int heightPixels = dm.widthPixels < dm.heightPixels ? dm.heightPixels
                : dm.widthPixels;

        return String.valueOf(widthPixels) + "*" + String.valueOf(heightPixels);
    }

    public static synchronized boolean isNetworkAvailable(Context context) {
        ConnectivityManager conManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (null == conManager)
            return false;

        NetworkInfo activeNetInfo = conManager.getActiveNetworkInfo();

        // Returns true only when an active network exists and is both available and connected.
        if (activeNetInfo == null || !activeNetInfo.isAvailable()
                || !activeNetInfo.isConnected())
            return false;

        return true;
    }
}
