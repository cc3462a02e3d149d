package com.nd.android.pandahome2.weibo.account;

import android.util.Base64;

/**
 * Base64 of the request signature bytes, on one line.
 */
class Base64Encoder {
	String encode(byte[] bytes) {
		return Base64.encodeToString(bytes, Base64.NO_WRAP);
	}
}
