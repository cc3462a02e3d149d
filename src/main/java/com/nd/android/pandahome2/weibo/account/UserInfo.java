package com.nd.android.pandahome2.weibo.account;

import com.nd.android.pandahome2.weibo.account.error.AttributeSource;

import java.io.Serializable;

/**
 * The profile of a microblog user, as users/show answers it; only the screen name is kept.
 */
public class UserInfo implements Serializable {
	private String name;

	public UserInfo() {
	}

	UserInfo(AttributeSource source) {
		name = source.getString("screen_name");
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
