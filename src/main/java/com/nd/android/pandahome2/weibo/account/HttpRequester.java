/*
 * Builds OAuth-signed HTTP connections for the microblog client and writes their bodies, leaving
 * the response to the caller. Both public request methods go through open, which adds the
 * Authorization header from OAuthClient and the shared WeiboHeaders. Then send writes a form body
 * or sets the method, while sendMultipart writes text parts and one JPEG part. IOExceptions leave
 * unchecked through sneakyThrow.
 */
package com.nd.android.pandahome2.weibo.account;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import com.nd.android.pandahome2.weibo.WeiboHeaders;

/**
 * Opens OAuth-signed microblog requests and sends their body; the caller reads the answer from the returned
 * connection.
 */
class HttpRequester {

	/**
	 * Separates the multipart parts, so it must not occur inside any parameter value or in the
	 * picture bytes.
	 */
	private static final String BOUNDARY = "----pandahome2weibo";

	/**
	 * A request with form parameters (a POST when there are any), signed with the token.
	 */
	static HttpURLConnection request(String url, NameValuePair[] args, String method, OAuthToken token) {
		try {
			return send(url, args, method, token);
		} catch (IOException e) {
			throw HttpRequester.<RuntimeException>sneakyThrow(e);
		}
	}

	private static HttpURLConnection send(String url, NameValuePair[] args, String method, OAuthToken token)
			throws IOException {
		// Signing always gets an array, empty when there are no arguments, while the null check
		// below still decides the request's shape.
		NameValuePair[] params = args == null ? new NameValuePair[0] : args;
		HttpURLConnection con = open(method, url, params, token);
		// Any argument array, even an empty one, makes this a form POST whatever method was
		// passed. All properties are set before getOutputStream, which opens the connection.
		if (args != null) {
			byte[] body = OAuthClient.toFormBody(args).getBytes("UTF-8");
			con.setRequestMethod("POST");
			con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			con.setDoOutput(true);
			OutputStream os = con.getOutputStream();
			os.write(body);
			os.close();
		} else {
			con.setRequestMethod(method);
		}
		return con;
	}

	/**
	 * A multipart POST of the parameters and the picture bytes (part "pic"); only the parameters are signed.
	 */
	static HttpURLConnection request(String method, String url, NameValuePair[] args, byte[] bytes,
			OAuthToken token) {
		try {
			return sendMultipart(method, url, args, bytes, token);
		} catch (IOException e) {
			throw HttpRequester.<RuntimeException>sneakyThrow(e);
		}
	}

	private static HttpURLConnection sendMultipart(String method, String url, NameValuePair[] args, byte[] bytes,
			OAuthToken token) throws IOException {
		HttpURLConnection con = open(method, url, args, token);
		con.setRequestMethod(method);
		con.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
		con.setDoOutput(true);
		// Each parameter becomes a text part and the picture follows as part "pic"; args must be
		// non-null here, or the loop throws.
		OutputStream os = con.getOutputStream();
		for (NameValuePair arg : args) {
			os.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + arg.getName()
					+ "\"\r\n\r\n" + arg.getValue() + "\r\n").getBytes("UTF-8"));
		}
		os.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"pic\"; filename=\"pic.jpg\"\r\n"
				+ "Content-Type: image/jpeg\r\n\r\n").getBytes("UTF-8"));
		os.write(bytes);
		// The closing delimiter has two dashes after the boundary, which marks the last part.
		os.write(("\r\n--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
		os.close();
		return con;
	}

	private static HttpURLConnection open(String method, String url, NameValuePair[] params, OAuthToken token)
			throws IOException {
		HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
		con.setDoInput(true);
		// Properties must be added before the body stream is opened, since the connection is made
		// then and later changes are refused.
		con.addRequestProperty("Authorization", OAuthClient.buildAuthHeader(method, url, params, token));
		for (Map.Entry<String, String> header : WeiboHeaders.headers.entrySet())
			con.addRequestProperty(header.getKey(), header.getValue());
		return con;
	}

	// Rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// At the call sites T is RuntimeException, so the compiler accepts the cast and the
		// IOException itself escapes undeclared; the return type only lets callers write throw.
		throw (T) thrown;
	}
}
