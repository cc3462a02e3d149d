/*
 * Holds fixed OAuth settings: HMAC-SHA1 signing, the callback URI, and the request, authorize,
 * authenticate and access token endpoints. It also holds one process-wide token, which
 * WeiBoAuthBackActivity sets after a successful exchange.
 */
package com.nd.android.pandahome2.weibo;

import com.nd.android.pandahome2.weibo.account.OAuthToken;

public class WeiboOAuthConfig {

	public static String SIGNATRUE_METHOD = "HMAC-SHA1";
	public static String CALLBACK = "weibo4android://WeiBoAuthBackActivity";
	public static String REQUEST_TOKEN_URL = "http://api.t.sina.com.cn/oauth/request_token";
	public static String AUTHORIZE_URL = "http://api.t.sina.com.cn/oauth/authorize";
	public static String AUTHENTICATE_URL = "http://api.t.sina.com.cn/oauth/authenticate";
	public static String ACCESS_TOKEN_URL = "http://api.t.sina.com.cn/oauth/access_token";

	/**
	 * Static, so it starts null and lasts as long as the process; reads and writes are not
	 * synchronized.
	 */
	private static OAuthToken token = null;

	public static OAuthToken getToken() {
		return token;
	}

	public static void setToken(OAuthToken token) {
		WeiboOAuthConfig.token = token;
	}
}
