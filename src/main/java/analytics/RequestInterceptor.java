/*
 * Adds an "Accept-Encoding: gzip" header to each outgoing request that lacks one.
 */
package analytics;

import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.protocol.HttpContext;

/**
 * Asks the statistics server for a gzip-compressed reply.
 */
final class RequestInterceptor implements HttpRequestInterceptor {
	@Override
	public final void process(HttpRequest request, HttpContext context) {
		// An encoding the caller already set is kept and never duplicated.
		if (!request.containsHeader("Accept-Encoding")) {
			request.addHeader("Accept-Encoding", "gzip");
		}
	}
}
