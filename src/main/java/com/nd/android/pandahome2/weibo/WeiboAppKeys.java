package com.nd.android.pandahome2.weibo;

/**
 * The app key and secret the microblog service issued for this app. None is issued to this build, so both stay empty:
 * requests are signed with an empty consumer secret.
 */
public class WeiboAppKeys {
	public static String appKey = "";
	public static String appSecret = "";
}
