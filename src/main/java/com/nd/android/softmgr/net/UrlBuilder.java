/*
 * Splits a URL into a base and a map of query parameters with lowercased keys, lets callers add
 * parameters, and joins them back into a URL. Statistics parameters are added on every parse.
 */
package com.nd.android.softmgr.net;

import com.nd.android.softmgr.stat.UrlManager;

import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

public class UrlBuilder {
	private StringBuilder base;
	private Map<String, String> params = new HashMap<String, String>();

	public UrlBuilder() {
		super();
	}

	public UrlBuilder(String url) {
		super();
		parse(url);
	}

	public UrlBuilder addParam(String key, String value) {
		if (key != null && value != null)
			params.put(key.toLowerCase(), value);
		return this;
	}

	public String toUrl() {
		// Appends "?" even when the query is empty, e.g. base "path" gives "path?".
		return new StringBuilder(base).append("?").append(buildQuery())
				.toString();
	}

	public void parse(String url) {
		params.clear();
		// Statistics parameters go in first, so any same-named parameter already in the URL
		// replaces them.
		UrlManager.fillStatParams(this);
		int idx = url.indexOf("?");
		String query;
		if (idx == -1) {
			this.base = new StringBuilder(url);
		} else {
			this.base = new StringBuilder(url.substring(0, idx));
			query = url.substring(idx + 1);
			StringTokenizer st = new StringTokenizer(query, "&", false);
			while (st.hasMoreElements()) {
				// Only exact key=value pairs are kept. "a=" and "a=b=c" split into 1 and 3 parts
				// and are skipped.
				String[] kv = st.nextToken().split("=");
				if (kv.length == 2) {
					this.addParam(kv[0], kv[1]);
				}
			}
		}

	}

	public String buildQuery() {
		StringBuilder sb = new StringBuilder();
		// HashMap iteration order is used, so parameter order in the output is not fixed.
		for (String key : params.keySet()) {
			sb.append(key).append("=").append(params.get(key)).append("&");
		}
		return sb.length() > 0 ? sb.substring(0, sb.length() - 1) : sb
				.toString();
	}

	@Override
	public String toString() {
		return toUrl();
	}

}
