package com.nd.android.pandahome2.weibo.account;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * URL-encodes status text (UTF-8) before it is posted.
 */
class TextEncoder {
	static String encode(String text) {
		try {
			return URLEncoder.encode(text, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return text;
		}
	}
}
