/*
 * Thin JSONObject subclass shared by the analytics payload and response types.
 */
package analytics;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseJson extends JSONObject {

	public BaseJson() {
		super();
	}

	public BaseJson(String json) throws JSONException {
		super(json);
	}

}
