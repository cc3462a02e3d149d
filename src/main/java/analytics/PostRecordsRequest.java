/*
 * POST request that uploads a batch of event records as JSON and reports whether the server
 * accepted them. The body is built by EventRecordsJson from the records given at construction. The
 * reply counts as success only when the status is 2xx, the body is not null, parsing succeeds and
 * the server's success flag is set. In every case, the same record list is passed to the tracker's
 * onBatchResult, so the tracker knows which batch the result belongs to.
 */
package analytics;

import android.content.Context;

import com.nd.lookup.LookupResultCode;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.json.JSONException;

public class PostRecordsRequest extends BaseResponseHandler {
    private static final String TAG4 = PostRecordsRequest.class.getSimpleName();
    private Context context;
    /**
     * The batch this request sends; it is kept so the result callback can name the same records.
     */
    private List records;

    public PostRecordsRequest(Context context, List records) {
        this.context = context;
        this.records = records;
    }

    @Override
    public final String getMethod() {
        return "POST";
    }

    @Override
    protected final String getUrl() {
        return "http://stats.example/PostUserOptionRecordsByJson.aspx";
    }

    @Override
    public final void onResult(int statusCode, String response) {
        LookupResultCode resultCode = LookupResultCode.RESULT_FAIL;
        ServerResponse serverResponse;
        boolean flag = (statusCode >= 200) && (statusCode <= 299);
        if ((flag) && (response != null)) {
            try {
                serverResponse = new ServerResponse(response);
                serverResponse.parseResponse();
                if (serverResponse.isSuccess()) {
                    resultCode = LookupResultCode.RESULT_SUCCESS;
                } else {
                    resultCode = LookupResultCode.RESULT_FAIL;
                }
            } catch (JSONException e) {
                // A malformed reply leaves the result as failure.
                AnalyticsManager.log(TAG4, e.toString());
            }
        }
        AnalyticsManager.getInstance().getTracker().onBatchResult(resultCode, records);
    }

    @Override
    protected final byte[] getBody() {
        EventRecordsJson recordsJson = new EventRecordsJson(this.context, this.records);
        byte[] result = null;
        try {
            String recordsJsonString = recordsJson.toString();
            AnalyticsManager.log(TAG4, recordsJsonString);
            result = recordsJsonString.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            AnalyticsManager.log(TAG4, e.toString());
        }
        // Null when UTF-8 encoding fails.
        return result;
    }
}
