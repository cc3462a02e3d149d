/*
 * Parses a token response, reading screen_name and user_id beyond what OAuthToken extracts; userId
 * stays 0 when absent.
 */
package com.nd.android.pandahome2.weibo.account;

public class UserAccount extends OAuthToken {

	UserAccount(String response) {
		super(response);
		screenName = getParameter("screen_name");
		String userId_s = getParameter("user_id");
		if (userId_s != null) {
			userId = Long.parseLong(userId_s);
		}
	}

	public UserAccount(String token, String tokenSecret) {
		super(token, tokenSecret);
	}

	public long getUserId() {
		return userId;
	}

	private long userId;
	private String screenName;

}
