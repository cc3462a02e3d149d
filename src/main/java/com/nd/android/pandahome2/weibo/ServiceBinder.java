package com.nd.android.pandahome2.weibo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.nd.android.pandahome2.weibo.account.AccountManager;
import com.nd.android.pandahome2.weibo.account.Session;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Talks to the microblog sign-up service for the register screen: fetches the check-code picture and submits a new
 * account, then signs it in. accountName is the name of the last account made.
 */
class ServiceBinder {
	static final String CAPTCHA_URL = "http://api.t.sina.com.cn/account/captcha";
	static final String REGISTER_URL = "http://api.t.sina.com.cn/account/register.json";

	String accountName;
	private String captchaKey;

	Bitmap loadCaptcha() throws Exception {
		HttpURLConnection con = (HttpURLConnection) new URL(CAPTCHA_URL).openConnection();
		try {
			captchaKey = con.getHeaderField("X-Captcha-Key");
			InputStream is = con.getInputStream();
			Bitmap bitmap = BitmapFactory.decodeStream(is);
			is.close();
			return bitmap;
		} finally {
			con.disconnect();
		}
	}

	/**
	 * Returns the signed-in session of the new account, or null when the service refuses it.
	 */
	Session register(Context context, String username, String password, String nickname, boolean male, String checkCode)
			throws Exception {
		String body = "source=" + URLEncoder.encode(WeiboAppKeys.appKey, "UTF-8")
				+ "&username=" + URLEncoder.encode(username, "UTF-8")
				+ "&password=" + URLEncoder.encode(password, "UTF-8")
				+ "&nick=" + URLEncoder.encode(nickname, "UTF-8")
				+ "&gender=" + (male ? "m" : "f")
				+ "&captcha_key=" + URLEncoder.encode(captchaKey == null ? "" : captchaKey, "UTF-8")
				+ "&captcha=" + URLEncoder.encode(checkCode, "UTF-8");
		HttpURLConnection con = (HttpURLConnection) new URL(REGISTER_URL).openConnection();
		int code;
		try {
			con.setRequestMethod("POST");
			con.setDoOutput(true);
			con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream os = con.getOutputStream();
			os.write(body.getBytes("UTF-8"));
			os.close();
			code = con.getResponseCode();
		} finally {
			con.disconnect();
		}
		if (code != 200)
			return null;
		accountName = username;
		return AccountManager.loginUser(context, username, password, false);
	}
}
