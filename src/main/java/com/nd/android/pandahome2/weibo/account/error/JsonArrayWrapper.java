package com.nd.android.pandahome2.weibo.account.error;

import org.json.JSONArray;

/**
 * A JSON array of objects of a server answer; a missing array has no elements.
 */
public class JsonArrayWrapper {
	private final JSONArray array;

	JsonArrayWrapper(JSONArray array) {
		this.array = array == null ? new JSONArray() : array;
	}

	public int length() {
		return array.length();
	}

	public AttributeSource getObject(int index) {
		return new AttributeSource(array.optJSONObject(index));
	}
}
