/*
 * Wraps a server reply: parseResponse reads Code and any Errors strings, and isSuccess is true
 * only after a Code of 0 is parsed.
 */
package analytics;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServerResponse extends BaseJson {

	private static final String TAG = ServerResponse.class.getSimpleName();
	/**
	 * Starts at Integer.MAX_VALUE so isSuccess stays false until parsing succeeds; any parse error
	 * resets it to that value.
	 */
	private int code = Integer.MAX_VALUE;
	private String errors[];

	public ServerResponse(String response) throws JSONException {
		super(response);
	}

	public final boolean isSuccess() {
		return code == 0;
	}
	public final void parseResponse() {

		try {
			code = getInt("Code");
			String description = optString("Description", null);
			if (description != null) {
				description.equals(JSONObject.NULL);
			}
			JSONArray ja = optJSONArray("Errors");
		if (ja != null && !ja.equals(JSONObject.NULL)) {
				errors = new String[ja.length()];
				for (int i = 0; i < errors.length; i++) {
					JSONObject jo = ja.getJSONObject(i);
					errors[i] = jo.getString("Error");
				}
			}

		} catch (JSONException e) {
			code = Integer.MAX_VALUE;
			AnalyticsManager.log(TAG, e.toString());
		}

	}

}
