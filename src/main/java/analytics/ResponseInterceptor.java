/*
 * Replaces a response's entity with a GzipEntity wrapper when the entity's Content-Encoding header
 * lists gzip; other responses keep their entity.
 */
package analytics;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpResponseInterceptor;
import org.apache.http.protocol.HttpContext;

/**
 * Inflates a gzip-compressed reply of the statistics server (through GzipEntity).
 */
final class ResponseInterceptor implements HttpResponseInterceptor {
	@Override
	public final void process(HttpResponse response, HttpContext context) {
		HttpEntity entity = response.getEntity();
		// With no body or no Content-Encoding header, the response is kept as it is.
		if (entity == null)
			return;
		Header encoding = entity.getContentEncoding();
		if (encoding == null)
			return;
		// The match is case-insensitive over every listed coding, so "deflate, GZIP" matches; the
		// first match wraps the entity once and stops.
		for (HeaderElement element : encoding.getElements()) {
			if (element.getName().equalsIgnoreCase("gzip")) {
				response.setEntity(new GzipEntity(entity));
				return;
			}
		}
	}
}
