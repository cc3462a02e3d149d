package com.nd.android.util;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Connections to the content servers.
 */
public class HttpUtil {

	/**
	 * Opens a GET connection to the URL, with 10 s to connect and 10 s between reads.
	 */
	public static HttpURLConnection openConnection4(String url) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(10000);
		connection.setReadTimeout(10000);
		return connection;
	}

	/**
	 * Stamp of the daily refresh of cached server lists: today's date as "yyyyMMdd", so a cached
	 * list is reloaded once a day.
	 */
	public static String currentUpdateStamp() {
		return new SimpleDateFormat("yyyyMMdd").format(new Date());
	}
}
