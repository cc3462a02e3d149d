/*
 * Decodes a raw response body to text and passes it with the status code to the subclass's
 * two-argument onResult.
 */
package analytics;

public abstract class BaseResponseHandler
        extends BaseRequest {
    private static final String TAG2 = BaseResponseHandler.class.getSimpleName();

    public abstract void onResult(int statusCode, String response);

    @Override
    public final void onResult(int statusCode, byte[] responseBody, String charset) {
        String response = null;
        try {
            response = StringCodec.decode(responseBody, charset);
            AnalyticsManager.log(TAG2, response);
        } catch (Exception e) {
            AnalyticsManager.log(TAG2, e.toString());
            // A decode failure becomes status 0 with a null response, which every subclass rejects
            // because it requires a 2xx code.
            statusCode = 0;
        }
        onResult(statusCode, response);
    }
}
