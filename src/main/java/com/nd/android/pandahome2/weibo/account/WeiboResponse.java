/*
 * Reads the whole answer inside the constructor: the status code first, then the body, and the
 * connection is disconnected in the finally block. Afterwards the getters only return stored
 * values.
 */
package com.nd.android.pandahome2.weibo.account;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;

import com.nd.android.pandahome2.weibo.account.error.AttributeSource;

/**
 * The answer of a signed microblog request: its status code and its JSON body.
 */
public class WeiboResponse {
	private int statusCode;
	private String body;

	WeiboResponse(HttpURLConnection connection) {
		try {
			statusCode = connection.getResponseCode();
			body = readBody(connection);
		} catch (IOException e) {
			throw HttpRequester.<RuntimeException>sneakyThrow(e);
		} finally {
			connection.disconnect();
		}
	}

	private String readBody(HttpURLConnection connection) throws IOException {
		// Codes of 400 and above are read from the error stream, so an error answer can still give
		// its JSON body. statusCode must already be set here.
		InputStream is = statusCode < 400 ? connection.getInputStream() : connection.getErrorStream();
		if (is != null) {
			BufferedReader br = new BufferedReader(new InputStreamReader(is, "UTF-8"));
			StringBuilder buf = new StringBuilder();
			// Lines are joined without their line breaks.
			for (String line; (line = br.readLine()) != null;)
				buf.append(line);
			br.close();
			return buf.toString();
		}
		return null;
	}

	public int getStatusCode() {
		return statusCode;
	}

	public int getResultCode() {
		// Returns the same HTTP status code as getStatusCode.
		return statusCode;
	}

	/**
	 * The body as a JSON object, or null when it is none.
	 */
	public AttributeSource getAttributeSource() {
		try {
			return body == null ? null : new AttributeSource(body);
		} catch (Exception e) {
			// A body that is not valid JSON also gives null.
			return null;
		}
	}
}
