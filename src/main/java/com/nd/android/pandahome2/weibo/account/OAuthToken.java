package com.nd.android.pandahome2.weibo.account;

import java.io.Serializable;

/**
 * An OAuth token and its secret, parsed from a token response "oauth_token=..&oauth_token_secret=..&..". Other
 * fields of the response are kept and read with getParameter.
 */
public class OAuthToken implements Serializable {
	private String token;
	private String tokenSecret;
	private String[] responseParams;

	OAuthToken(String response) {
		responseParams = response.split("&");
		token = getParameter("oauth_token");
		tokenSecret = getParameter("oauth_token_secret");
	}

	public OAuthToken(String token, String tokenSecret) {
		this.token = token;
		this.tokenSecret = tokenSecret;
	}

	public String getToken() {
		return token;
	}

	public String getTokenSecret() {
		return tokenSecret;
	}

	/**
	 * The value of a response field, or null when the response has no such field.
	 */
	public String getParameter(String name) {
		if (responseParams == null)
			return null;
		for (String param : responseParams) {
			if (param.startsWith(name + "="))
				return param.substring(name.length() + 1).trim();
		}
		return null;
	}
}
