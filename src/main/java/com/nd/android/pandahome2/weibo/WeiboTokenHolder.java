/*
 * Keeps one process-wide Session in a static field; WeiBoLoginActivity reads it when its window
 * attaches to skip the login form.
 */
package com.nd.android.pandahome2.weibo;

import com.nd.android.pandahome2.weibo.account.Session;

public class WeiboTokenHolder {
	
	private static Session token;

	public static Session getToken() {
		return token;
	}

	public static void setToken(Session token) {
		WeiboTokenHolder.token = token;
	}
	
}
