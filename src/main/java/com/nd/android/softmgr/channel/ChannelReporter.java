package com.nd.android.softmgr.channel;

import android.content.Context;
import android.content.SharedPreferences;

import com.nd.android.softmgr.net.JsonHttpUtil;
import com.nd.android.softmgr.net.UrlBuilder;
import com.nd.android.softmgr.stat.UrlManager;

/**
 * Tells the statistics service, once per install, that the software manager was started.
 */
public class ChannelReporter {

	/**
	 * Sends the start report unless an earlier call sent it; a failed request is tried again on the
	 * next call.
	 */
	public static void reportChannel(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("soft_mgr", Context.MODE_PRIVATE);
		if (prefs.getBoolean("channel_reported", false)) {
			return;
		}
		UrlBuilder builder = new UrlBuilder();
		builder.parse(UrlManager.getStatUrl());
		builder.addParam("act", "101");
		builder.addParam("mt", "4");
		builder.addParam("statType", "1");
		builder.addParam("chl", "YOUR_CHANNEL_KEY");
		try {
			JsonHttpUtil.requestJson(builder.toString());
			prefs.edit().putBoolean("channel_reported", true).commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
