/*
 * Extends the device payload with a Records array holding one object per FunctionRecord, with its
 * ID, label, time and count.
 */
package analytics;

import android.content.Context;

import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventRecordsJson extends DeviceInfoJson {

	private static final String TAG5 = EventRecordsJson.class.getSimpleName();

	private List records;

	public EventRecordsJson(Context context, List records) {
		super(context);
		this.records = records;
	}

	@Override
	protected final void fillExtra() {
		JSONArray jsonArray = new JSONArray();
		try {
			// A null list still yields an empty Records array, so the key is present unless a put
			// fails.
			if (records != null) {
				Iterator it = records.iterator();
				while (it.hasNext()) {
					FunctionRecord r = (FunctionRecord) it.next();
					JSONObject jo = new JSONObject();
					jo.put("FunctionID", r.functionId);
					jo.put("Label", r.label);
					jo.put("OptionTime", r.time);
					jo.put("OptionTimes", r.times);
					jsonArray.put(jo);
				}
			}
			this.put("Records", jsonArray);
		} catch (JSONException e) {
			AnalyticsManager.log(TAG5, e.toString());
		}
	}

}
