package com.nd.android.softmgr.startup;

import android.content.Context;
import android.os.Build;

/**
 * Settings of the software manager that its requests carry: the server base address and the
 * device's system version, processor and the app's package name.
 */
public class AppConfig {

	/**
	 * Base address of the software server; the lists, search and upgrade check are under it.
	 */
	public static String apiBaseUrl = "http://market.example/";

	/**
	 * The system version, such as "2.2".
	 */
	public static String osVersion = Build.VERSION.RELEASE;

	/**
	 * The processor's instruction set, such as "armeabi".
	 */
	public static String cpuModel = Build.CPU_ABI;

	/**
	 * The app's package name, sent as the user agent; null until init.
	 */
	public static String packageName;

	/**
	 * Reads the package name from the context.
	 */
	public static void init(Context context) {
		packageName = context.getPackageName();
	}
}
