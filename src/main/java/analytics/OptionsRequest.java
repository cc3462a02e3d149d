/*
 * POST request that sends this app's information as JSON and turns the reply into a
 * ConfigResponse. The body comes from AppInfoJson, encoded as UTF-8. The reply is parsed only when
 * the status is 2xx and the body is not null. The outcome always reaches the tracker's
 * onUploadResult, with a null config on any failure.
 */
package analytics;

import android.content.Context;

import com.nd.lookup.LookupResultCode;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

public class OptionsRequest extends BaseResponseHandler {
    private static final String TAG3 = OptionsRequest.class.getSimpleName();
    private Context context;

    public OptionsRequest(Context context) {
        this.context = context;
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
    public final void onResult(int statusCode, String response) {
        LookupResultCode resultCode = LookupResultCode.RESULT_FAIL;
        ConfigResponse config = null;
        // Accepts any 2xx code: 200 and 299 pass, while 300 and the 0 used for decode failures do
        // not.
        boolean flag = (statusCode >= 200) && (statusCode <= 299);
        if ((flag) && (response != null)) {
            try {
                config = new ConfigResponse(response, this.context);
                config.parseConfig();
                resultCode = LookupResultCode.RESULT_SUCCESS;
            } catch (JSONException e) {
                AnalyticsManager.log(TAG3, e.toString());
                // Drops a partly built config, so the tracker never receives one whose parsing
                // failed.
                config = null;
            }
        }
        AnalyticsManager.getInstance().getTracker().onUploadResult(resultCode, config);
    }

    @Override
    protected final byte[] getBody() {
        AppInfoJson appInfoJson = new AppInfoJson(this.context);
        byte[] result = null;
        try {
            String appInfoJsonString = appInfoJson.toString();
            AnalyticsManager.log(TAG3, appInfoJsonString);
            result = appInfoJsonString.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            AnalyticsManager.log(TAG3, e.toString());
        }
        // Null when UTF-8 encoding fails.
        return result;
    }
}
