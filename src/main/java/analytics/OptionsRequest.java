package analytics;

import android.content.Context;

import com.nd.lookup.LookupResultCode;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

/**
 * Posts this app's info as JSON and passes the parsed option config to the tracker.
 */
public class OptionsRequest extends BaseResponseHandler {
    private static final String TAG3 = OptionsRequest.class.getSimpleName();
    private Context context;

    public OptionsRequest(Context paramContext) {
        this.context = paramContext;
    }

    @Override
    public final String getMethod() {
        return "POST";
    }

    @Override
    protected final String getUrl() {
        return "http://stats.example/GetUserOptionConfigToJson.aspx";
    }

    @Override
    public final void onResult(int paramInt, String paramString) {
        LookupResultCode local = LookupResultCode.RESULT_FAIL;
        ConfigResponse localResponseParser1 = null;
        // Only a 2xx status with a non-null body is parsed. Anything else reports RESULT_FAIL with
        // a null config.
        boolean flag = (paramInt >= 200) && (paramInt <= 299);
        if ((flag) && (paramString != null)) {
            try {
                localResponseParser1 = new ConfigResponse(paramString, this.context);
                localResponseParser1.parseConfig();
                local = LookupResultCode.RESULT_SUCCESS;
            } catch (JSONException localJSONException) {
                AnalyticsManager.log(TAG3, localJSONException.toString());
                // A parse error reports failure with no config rather than a half-parsed one.
                localResponseParser1 = null;
            }
        }
        // The tracker is notified on every result, success or failure.
        AnalyticsManager.getInstance().getTracker().onUploadResult(local, localResponseParser1);
    }

    @Override
    protected final byte[] getBody() {
        AppInfoJson appInfoJson = new AppInfoJson(this.context);
        byte[] result = null;
        try {
            String appInfoJsonString = appInfoJson.toString();
            AnalyticsManager.log(TAG3, appInfoJsonString);
            result = appInfoJsonString.getBytes("UTF-8");
        } catch (UnsupportedEncodingException localUnsupportedEncodingException) {
            AnalyticsManager.log(TAG3, localUnsupportedEncodingException.toString());
        }
        return result;
    }
}
