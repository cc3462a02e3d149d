/*
 * Abstract HTTP request that execute2 runs synchronously through the shared analytics client, with
 * the result delivered once through onResult. Subclasses supply the method, URL and optional body,
 * and buildRequest turns them into an Apache request. HttpResponseHandler writes the status, body
 * and charset into the package-visible fields, and finish later reads them. onTimeout, called from
 * another thread, can clear and abort the request in flight.
 */
package analytics;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.concurrent.Future;
import java.util.zip.GZIPOutputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.AbstractHttpClient;

public abstract class BaseRequest {
	protected static String TAG = BaseRequest.class.getSimpleName();

	/**
	 * Number of attempts execute2 makes: with 1, the first exception drops retriesLeft to 0 and
	 * ends the loop.
	 */
	private static int retryLimit = 1;
	/**
	 * Milliseconds, read through getTimeout by StatHttpClient and handed to the timeout task it
	 * creates for each send.
	 */
	private static long timeout = 30000;

	private HttpUriRequest request; // lastHttpRequest
	private boolean finished = false;
	private Future future = null;
	private int retriesLeft = 0;

	/**
	 * Response body
	 */
	byte responseBody[];
	HttpResponse httpResponse;
	String contentEncoding = null;
	String contentType = null;
	String charset;
	int statusCode;

	public BaseRequest() {
	}

	public abstract void onResult(int statusCode, byte[] responseBody, String charset);

	public abstract String getMethod();

	protected abstract String getUrl();

	protected byte[] getBody() {
		return new byte[0];
	}

	public final void setFuture(Future future) {
		this.future = future;
	}

	public final Future getFuture() {
		return this.future;
	}

	public static long getTimeout() {
		return timeout;
	}

	public final void execute2() {
		request = buildRequest();
		retriesLeft = retryLimit;
		responseBody = null;
		// The loop ends when execute succeeds and clears request, when retries run out, or when
		// onTimeout has set request to null.
		while (request != null) {
			try {
				((AbstractHttpClient) AnalyticsManager.getInstance().configureHttpClient()).execute(request,
						new HttpResponseHandler(this));
				request = null;
			} catch (Exception e) {
				AnalyticsManager.log(TAG, "Error executing request: " + e.toString());
				retriesLeft -= 1;

				if (retriesLeft <= 0) {
					AnalyticsManager.log(TAG, "Error executing request: Retries Beyond.");
					// Status 0 marks the failure for onResult, the same value used for timeouts
					// and length mismatches.
					statusCode = 0;
					request = null;
					break;
				}
			}
		}
	}

	public final void finish() {

		// Guarded so onResult runs at most once, even if finish is reached more than once.
		if (!finished) {

			finished = true;

			// Falls back to UTF-8 when the response gave no charset or no response arrived.
			String resultCharset = charset != null ? charset : "UTF-8";

			onResult(statusCode, responseBody, resultCharset);

			httpResponse = null;

		}
	}

	public final void onTimeout() {
		AnalyticsManager.log(TAG, "Error executing request: Time out.");

		statusCode = 0;
		// Takes and clears the field first so the execute2 loop sees null and stops, then aborts
		// the local copy.
		HttpUriRequest r = request;
		request = null;
		if (r != null) {
			try {
				r.abort();
			} catch (UnsupportedOperationException e) {
				AnalyticsManager.log(TAG, e.toString());
			}
		}

	}

	private HttpUriRequest buildRequest() {
		HttpUriRequest request = null;
		String method = getMethod();

		if (method.equals("GET") || method.equals("DELETE")) {
			String url = getUrl();

			if (method.equals("GET")) {
				request = new HttpGet(url);
			} else if (method.equals("DELETE")) {
				request = new HttpDelete(url);
			}

		} else if (method.equals("POST") || method.equals("PUT")) {
			if (method.equals("POST")) {
				request = new HttpPost(getUrl());
			} else {
				request = new HttpPut(getUrl());
			}

			byte[] body = getBody();
			// A null or empty body leaves the request without an entity; if compression throws,
			// the error is logged and the request still goes out without a body.
			if (body != null && body.length > 0) {
				try {
					// compress
					ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
					GZIPOutputStream gZIPOutputStream = new GZIPOutputStream(byteArrayOutputStream);
					gZIPOutputStream.write(body, 0, body.length);
					gZIPOutputStream.flush();
					gZIPOutputStream.close();
					final byte[] buffer = byteArrayOutputStream.toByteArray();
					AnalyticsManager.log(TAG, "Post Compressed " + buffer.length + " Bytes.");
					ByteArrayEntity byte_entity = new ByteArrayEntity(buffer);
					byte_entity.setContentType("application/json;charset=utf-8");
					byte_entity.setContentEncoding("gzip");
					((HttpEntityEnclosingRequestBase) request).setEntity(byte_entity);
				} catch (IOException e) {
					AnalyticsManager.log(TAG, e.toString());
				}

			}

		} else {
			throw new RuntimeException("Unsupported HTTP method: " + method);
		}
		return request;
	}
}
