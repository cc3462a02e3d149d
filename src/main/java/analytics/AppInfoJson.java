/*
 * Builds a JSON payload describing the app. toString puts the product ID from the shared analytics
 * config, the installed version name and a device identifier into this object, then serializes it.
 */
package analytics;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import org.json.JSONException;

public class AppInfoJson extends BaseJson {

	private static String TAG = AppInfoJson.class.getSimpleName();

	private Context context = null;

	public AppInfoJson(Context context) {
		this.context = context;
	}
	
	
	
	/**
	 * Returns an empty string if the package manager cannot find this app's own package; the error
	 * is only logged.
	 */
	private String getVersionName() {
		String versionName = "";
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			versionName = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			AnalyticsManager.log(TAG, e.toString());
		}
		return versionName;
	}

	@Override
	public String toString() {		
		try {
			put("ProductID", AnalyticsManager.getInstance().getConfig().getProductId());
			put("ProductVersion", getVersionName());
			put("OS", 4);
			put("IMEI", DeviceIdProvider.getDeviceId2(context));
		} catch (JSONException e) {
			AnalyticsManager.log(TAG, e.toString());
		}
		return super.toString();
	}
}
