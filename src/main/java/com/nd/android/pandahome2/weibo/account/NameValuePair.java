package com.nd.android.pandahome2.weibo.account;

import java.io.Serializable;

/**
 * One request parameter. Ordered by name, then value, as OAuth signing normalizes them.
 */
public class NameValuePair implements Comparable<NameValuePair>, Serializable {
	private final String name;
	private final String value;

	public NameValuePair(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}

	@Override
	public int compareTo(NameValuePair that) {
		int c = name.compareTo(that.name);
		return c != 0 ? c : value.compareTo(that.value);
	}
}
