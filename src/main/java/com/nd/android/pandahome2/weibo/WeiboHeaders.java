package com.nd.android.pandahome2.weibo;

import java.util.HashMap;

/**
 * Extra HTTP headers sent with every signed microblog request.
 */
public class WeiboHeaders {
	public static HashMap<String, String> headers = new HashMap<String, String>();

	static {
		headers.put("Accept-Encoding", "identity");
	}
}
