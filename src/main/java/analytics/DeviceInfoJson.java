/*
 * Builds the device and app header of an upload. toString writes the identifier, the OS release,
 * the model, a WebWay of 1 when Wi-Fi is enabled and 2 otherwise, the send time, the product ID
 * and the version. It then calls fillExtra so subclasses can add their own fields before
 * serialization.
 */
package analytics;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;

import org.json.JSONException;

public class DeviceInfoJson extends BaseJson {

	private static String TAG = DeviceInfoJson.class.getSimpleName();

	private Context context = null;

	public DeviceInfoJson(Context context) {
		this.context = context;
	}

	/**
	 * Falls back to the text "null" rather than an empty string when the package lookup fails.
	 */
	private String getVersionName() {
		String versionName = "null";
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			versionName = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			AnalyticsManager.log(TAG, e.toString());
		}
		return versionName;
	}

	/**
	 * Empty hook called after the common fields are in place; subclasses add their fields to this
	 * object here.
	 */
	protected void fillExtra() {
	}

	@Override
	public String toString() {
		long sendTime = System.currentTimeMillis();
		try {
			put("IMEI", DeviceIdProvider.getDeviceId2(context));
			put("OS", 4);
			put("Version", android.os.Build.VERSION.RELEASE);
			put("Model", android.os.Build.MODEL);
			WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			if (wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {
				put("WebWay", 1);
			} else {
				put("WebWay", 2);
			}
			put("SendTime", sendTime);
			put("ProductID", AnalyticsManager.getInstance().getConfig().getProductId());
			put("ProductVersion", getVersionName());
			fillExtra();
		} catch (JSONException e) {
			AnalyticsManager.log(TAG, e.toString());
		}
		return super.toString();
	}

}
