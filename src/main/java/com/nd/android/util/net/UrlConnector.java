/*
 * Holds a URL string; each call opens a new connection to it.
 */
package com.nd.android.util.net;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

/**
 * Opens connections to a URL.
 */
public class UrlConnector {

	private final String url;

	public UrlConnector(String url) {
		this.url = url;
	}

	public URLConnection openConnection() throws IOException {
		// A malformed URL fails here, as MalformedURLException, not when constructed.
		return new URL(url).openConnection();
	}
}
