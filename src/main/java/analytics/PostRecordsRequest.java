package analytics;

import android.content.Context;

import com.nd.lookup.LookupResultCode;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.json.JSONException;

/**
 * Posts a batch of event records and reports the outcome, with those same records, to the tracker.
 */
public class PostRecordsRequest extends BaseResponseHandler {
    private static final String TAG4 = PostRecordsRequest.class.getSimpleName();
    private Context context;
    private List records;

    public PostRecordsRequest(Context paramContext, List records) {
        this.context = paramContext;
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
    public final void onResult(int paramInt, String paramString) {
        LookupResultCode local = LookupResultCode.RESULT_FAIL;
        ServerResponse localResponseParser2;
        // Success needs a 2xx status, a non-null body, and a response that parses and reports
        // success. Everything else is RESULT_FAIL.
        boolean flag = (paramInt >= 200) && (paramInt <= 299);
        if ((flag) && (paramString != null)) {
            try {
                localResponseParser2 = new ServerResponse(paramString);
                localResponseParser2.parseResponse();
                if (localResponseParser2.isSuccess()) {
                    local = LookupResultCode.RESULT_SUCCESS;
                } else {
                    local = LookupResultCode.RESULT_FAIL;
                }
            } catch (JSONException localJSONException) {
                // A parse error is logged and the batch is reported as RESULT_FAIL.
                AnalyticsManager.log(TAG4, localJSONException.toString());
            }
        }
        // The tracker receives the original records whatever the outcome.
        AnalyticsManager.getInstance().getTracker().onBatchResult(local, records);
    }

    @Override
    protected final byte[] getBody() {
        EventRecordsJson appInfoJson = new EventRecordsJson(this.context, this.records);
        byte[] result = null;
        try {
            String appInfoJsonString = appInfoJson.toString();
            AnalyticsManager.log(TAG4, appInfoJsonString);
            result = appInfoJsonString.getBytes("UTF-8");
        } catch (UnsupportedEncodingException localUnsupportedEncodingException) {
            AnalyticsManager.log(TAG4, localUnsupportedEncodingException.toString());
        }
        return result;
    }
}
