/*
 * Copies the status, headers, body bytes and charset from an Apache response into the owning
 * BaseRequest's fields and returns null, leaving delivery to finish.
 */
package analytics;

import android.util.Log;

import java.io.IOException;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ResponseHandler;
import org.apache.http.util.EntityUtils;

final class HttpResponseHandler implements ResponseHandler {

	private BaseRequest owner;

	HttpResponseHandler(BaseRequest r) {
		this.owner = r;
	}

	public final Object handleResponse(HttpResponse response) throws IOException {

		HttpEntity entity = response.getEntity();
		// Set before the entity check so a response without an entity still gives an empty,
		// non-null body.
		owner.responseBody = new byte[0];
		owner.statusCode = response.getStatusLine().getStatusCode();

		if (entity != null) {
			Header contentEncoding = entity.getContentEncoding();
			if (contentEncoding != null) {
				owner.contentEncoding = contentEncoding.getValue();
			}

			Header contentType = entity.getContentType();
			if (contentType != null) {
				owner.contentType = contentType.getValue();
			}

			owner.responseBody = EntityUtils.toByteArray(entity);
			AnalyticsManager.log(BaseRequest.TAG,
					"Receive Uncompressed "
					+ (owner.responseBody != null ? owner.responseBody.length : 0) + " Bytes.");
			owner.charset = EntityUtils.getContentCharSet(entity);

			// A declared length that differs from the bytes read sets status 0, and a negative
			// (unknown) length skips the check. Example: Content-Length 100 with 80 bytes read
			// gives status 0.
			if ((entity.getContentLength() >= 0) && (entity.getContentLength() != owner.responseBody.length)) {
				Log.d(BaseRequest.TAG, "Content-Length mismatch with content - " + owner.responseBody.length);
				owner.statusCode = 0;
			}
		}

		owner.httpResponse = response;
		return null;

	}

}
