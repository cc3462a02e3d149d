/*
 * Parses a server configuration reply into an UploadPolicy and a StatOptions map. The constructor
 * parses the JSON text, and parseConfig must be called before getConfig returns anything but null.
 * A missing required key throws JSONException, which discards the whole policy. Function options
 * are read only when the policy is enabled, and a bad entry there stops the remaining entries but
 * keeps the policy.
 */
package analytics;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.nd.lookup.LookupResult;
import com.nd.lookup.LookupState;

public class ConfigResponse extends BaseJson {
	private static String TAG = ConfigResponse.class.getSimpleName();
	private Context context = null;
	private UploadPolicy config;
	private StatOptions options;

	public ConfigResponse(String body, Context context) throws JSONException {
		super(body);
		this.context = context;
		this.options = new StatOptions();
	}

	/**
	 * Returns an empty string when this app's own package cannot be found.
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

	public final StatOptions getOptions() {
		return options;
	}
	public final UploadPolicy getConfig() {
		return config;
	}
	public final void parseConfig() {

		UploadPolicy config = null;

		try {
			long checkedTime = System.currentTimeMillis();

			config = new UploadPolicy();
			String lastVersion = getVersionName();
			config.setLastVersion(lastVersion);

			// 检测策略
			config.setIntervalDays(getInt("UpdateConfig"));

			// 是否上传版本统计
			config.setEnabled(getInt("IsVersionRecord") != 0); // 版本统计开关 1: 开, 0: 关
			// 是否上传错误日志
			boolean checkOnStart = true;
			// A missing key counts as 1, so check-on-start stays true unless the server sends 0.
			if (optInt("IsExceptionRecord", 1) == 0)
				checkOnStart = false;
			config.setCheckOnStart(checkOnStart);

			// 服务器配置结果
			LookupResult lookupResult = new LookupResult();
			String customConfig = optString("CustomConfig", null);
			// isNull is checked as well, so a JSON null value does not mark the lookup VALID; the
			// timestamp is set either way.
			if (customConfig != null && !isNull("CustomConfig")) {
				lookupResult.setValue(customConfig.toString());
				lookupResult.setState(LookupState.VALID);
			}
			lookupResult.setTimestamp(checkedTime);
			config.setStrategy(lookupResult);

			if (config.isEnabled()) {
				// 版本配置
				config.setMode(optInt("SendConfig") == 1 ? UploadMode.TOTAL : UploadMode.INTERVAL);
				config.setIntervalMinutes(optInt("SendValue"));
			}

			config.setLastChecked(checkedTime);

		} catch (JSONException e) {
			AnalyticsManager.log(TAG, e.toString());
			config = null;
		}

		if (config != null) {
			this.config = config;
			try {
				if (config.isEnabled()) {

					JSONArray funcOpts = this.optJSONArray("FunctionOptions");
					// Each entry maps FunctionID to ACCUMULATIVE when StatType is 1, else to
					// NOT_ACCUMULATIVE. Entries that are not objects are skipped, and a missing
					// key in one entry stops all the entries after it.
					if (funcOpts != null && !funcOpts.equals(JSONObject.NULL)) {
						int len = funcOpts.length();
						for (int i = 0; i < len; i++) {
							JSONObject opt = funcOpts.optJSONObject(i);
							if (opt == null)
								continue;
							int id = opt.getInt("FunctionID");
							int type = opt.getInt("StatType");
							options.functionTypes.put(id, type == 1 ? StatType.ACCUMULATIVE : StatType.NOT_ACCUMULATIVE); // 操作类型 1：累计，其他：非累计
						}
					}

				}
			} catch (JSONException e) {
				AnalyticsManager.log(TAG, e.toString());
			}
		}
	}

}
