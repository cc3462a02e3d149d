package com.nd.android.pandahome2.weibo.account;

import java.io.Serializable;

/**
 * A signed-in microblog user: id, access token and secret, and the profile once fetched.
 */
public class Session implements Serializable {
	private final long userId;
	private final OAuthToken token;
	private UserInfo userInfo;

	Session(UserAccount account) {
		this(account.getUserId(), account.getToken(), account.getTokenSecret());
	}

	Session(long userId, String accessToken, String accessTokenSecret) {
		this.userId = userId;
		this.token = new OAuthToken(accessToken, accessTokenSecret);
	}

	public long getUserId() {
		return userId;
	}

	/**
	 * The token requests of this user are signed with.
	 */
	public OAuthToken getToken() {
		return token;
	}

	public String getAccessToken() {
		return token.getToken();
	}

	public String getAccessTokenSecret() {
		return token.getTokenSecret();
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}
}
