package com.nd.android.pandahome2.weibo.account.error;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A JSON object of a server answer, read by attribute name. Missing attributes read as null (text) or 0 (numbers).
 */
public class AttributeSource {
	private final JSONObject json;

	public AttributeSource(String text) throws WeiboException {
		try {
			json = new JSONObject(text);
		} catch (JSONException e) {
			throw new WeiboException(e);
		}
	}

	AttributeSource(JSONObject json) {
		this.json = json;
	}

	public String getAttribute(String name) {
		return json.isNull(name) ? null : json.optString(name);
	}

	public String getString(String name) {
		return getAttribute(name);
	}

	public int getInt(String name) {
		return json.optInt(name);
	}

	public JsonArrayWrapper getArray(String name) {
		return new JsonArrayWrapper(json.optJSONArray(name));
	}
}
