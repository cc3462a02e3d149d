/*
 * A serializable holder for a user id, token and token secret with plain accessors. The user id
 * can be set but has no getter here.
 */
package com.nd.android.pandahome2.weibo;

import java.io.Serializable;

public class WeiboUserInfo implements Serializable {

	private String userId;
	private String token;
	private String tokenSecret;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getTokenSecret() {
		return tokenSecret;
	}

	public void setTokenSecret(String tokenSecret) {
		this.tokenSecret = tokenSecret;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
	
}
