package com.nd.android.softmgr.stat;

import com.nd.android.softmgr.net.UrlBuilder;
import com.nd.android.softmgr.startup.AppConfig;

/**
 * Addresses and parameters of the software manager's statistics.
 */
public class UrlManager {

	/**
	 * The statistics service: the soft service of the server, told what to count by "act".
	 */
	public static String getStatUrl() {
		return AppConfig.apiBaseUrl + "softs.ashx";
	}

	/**
	 * Adds the device parameters every request carries: system version and processor.
	 */
	public static void fillStatParams(UrlBuilder builder) {
		builder.addParam("osv", AppConfig.osVersion);
		builder.addParam("cpu", AppConfig.cpuModel);
	}
}
