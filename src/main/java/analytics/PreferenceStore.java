package analytics;

import android.content.Context;
import android.content.SharedPreferences;

import com.nd.lookup.LookupResult;
import com.nd.lookup.LookupState;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads and writes the SDK settings, which are split across three preference files: misc (device
 * id, last post time), option (upload policy) and stat (function stat types).
 */
public class PreferenceStore {
    private static final String TAG = PreferenceStore.class.getSimpleName();

    /**
     * commit writes synchronously and returns whether the write reached storage.
     */
    public static boolean saveImei(Context paramContext, String paramString) {
        SharedPreferences.Editor localEditor = paramContext.getSharedPreferences("nd_91analytics_misc", 32768).edit();
        localEditor.putString("imei", paramString);
        return localEditor.commit();
    }

    public static String getImei(Context paramContext) {
        return paramContext.getSharedPreferences("nd_91analytics_misc", 32768).getString("imei", null);
    }

    public static UploadPolicy loadOptions(Context paramContext) {
        SharedPreferences localSharedPreferences = paramContext.getSharedPreferences("nd_91analytics_option", 32768);
        // Integer.MIN_VALUE marks that options were never saved, in which case defaults are
        // returned.
        int i = localSharedPreferences.getInt("UpateConfig", -2147483648);
        String str;
        if (i == -2147483648) {
            return UploadPolicy.createDefault();
        } else {
            UploadPolicy upadateConfig = new UploadPolicy();
            str = localSharedPreferences.getString("VersionName", "*null*");
            upadateConfig.setLastVersion(str);
            // A stored interval of zero or less is clamped to one day.
            if (i <= 0)
                i = 1;
            upadateConfig.setIntervalDays(i);
            // SendConfig 1 means TOTAL and any other value means INTERVAL. The default SendValue
            // is 100 for TOTAL and 1440 for INTERVAL.
            int j = localSharedPreferences.getInt("SendConfig", 2);
            UploadMode sendConfig = j == 1 ? UploadMode.TOTAL : UploadMode.INTERVAL;
            upadateConfig.setMode(sendConfig);
            upadateConfig.setIntervalMinutes(localSharedPreferences.getInt("SendValue",
                    j == 1 ? 100 : 1440));
            // The stored keys keep their own names: IsVersionRecord feeds enabled and
            // IsExceptionRecord feeds checkOnStart.
            upadateConfig.setEnabled(localSharedPreferences.getBoolean("IsVersionRecord", true));
            upadateConfig.setCheckOnStart(localSharedPreferences.getBoolean("IsExceptionRecord", true));
            LookupResult customConfig = new LookupResult();
            customConfig.setValue(localSharedPreferences.getString("CustomConfig", null));
            customConfig.setTimestamp(localSharedPreferences.getLong("CustomConfig_Tag", 0));
            upadateConfig.setStrategy(customConfig);
            long l = localSharedPreferences.getLong("UserConfig_UpdateTime", 0L);
            long currMillis = System.currentTimeMillis();
            // A saved time later than now is capped at now, so elapsed-time checks never start
            // from the future.
            upadateConfig.setLastChecked(l > currMillis ? currMillis : l);
            // Forced gives NULL. Otherwise the state is VALID only while the policy is neither due
            // nor version-changed, and TIMEOUT in every other case.
            if (upadateConfig.isForced()) {
                customConfig.setState(LookupState.NULL);
            } else {
                boolean validTag = !upadateConfig.isDue() && !upadateConfig.isVersionChanged(paramContext);
                customConfig.setState(validTag ? LookupState.VALID : LookupState.TIMEOUT);
            }
            return upadateConfig;
        }
    }

    /**
     * Writes the same keys that loadOptions reads. Mode is stored as 1 for TOTAL and 2 for
     * anything else.
     */
    public static boolean saveOptions(Context paramContext, UploadPolicy paramAppInfo) {
        SharedPreferences.Editor localEditor = paramContext.getSharedPreferences("nd_91analytics_option", 32768).edit();
        localEditor.putString("VersionName", paramAppInfo.getLastVersion());
        localEditor.putInt("UpateConfig", paramAppInfo.getIntervalDays());
        localEditor.putInt("SendConfig", paramAppInfo.getMode() == UploadMode.TOTAL ? 1 : 2);
        localEditor.putInt("SendValue", paramAppInfo.getIntervalMinutes());
        localEditor.putBoolean("IsVersionRecord", paramAppInfo.isEnabled());
        localEditor.putBoolean("IsExceptionRecord", paramAppInfo.isCheckOnStart());
        LookupResult remoteConfig = paramAppInfo.getStrategy();
        localEditor.putString("CustomConfig", remoteConfig.getValue());
        localEditor.putLong("CustomConfig_Tag", remoteConfig.getTimestamp());
        localEditor.putLong("UserConfig_UpdateTime", paramAppInfo.getLastChecked());
        return localEditor.commit();
    }

    /**
     * Stores the function-to-type map as a JSON array of {functionId, stattype}, with ACCUMULATIVE
     * as 1 and every other type as 2. An entry that fails to serialize is logged and skipped.
     */
    public static boolean saveStatMap(Context paramContext, StatOptions paramFunctionState) {
        SharedPreferences.Editor localEditor = paramContext.getSharedPreferences("nd_91analytics_stat", 32768).edit();
        JSONArray localJSONArray = new JSONArray();
        Iterator localIterator = paramFunctionState.functionTypes.entrySet().iterator();
        while (localIterator.hasNext()) {
            Map.Entry localEntry = (Map.Entry) localIterator.next();
            try {
                JSONObject localJSONObject = new JSONObject();
                localJSONObject.put("functionId", ((Integer) localEntry.getKey()).intValue());
                int i = localEntry.getValue() == StatType.ACCUMULATIVE ? 1 : 2;
                localJSONObject.put("stattype", i);
                localJSONArray.put(localJSONObject);
            } catch (JSONException localJSONException) {
                AnalyticsManager.log(TAG, localJSONException.toString());
            }
        }
        String str = localJSONArray.toString();
        localEditor.putString("stat_map", str);
        return localEditor.commit();
    }

    /**
     * With no saved map, the result is empty and enabled is set to true. A saved map leaves
     * enabled untouched, and a malformed array keeps the entries parsed before the error.
     */
    public static StatOptions loadStatMap(Context paramContext) {
        SharedPreferences localSharedPreferences = paramContext.getSharedPreferences("nd_91analytics_stat", 32768);
        String str = localSharedPreferences.getString("stat_map", null);
        StatOptions functionState;
        if (str == null) {
            functionState = new StatOptions();
            functionState.enabled = true;
        } else {
            functionState = new StatOptions();
            try {
                JSONArray localJSONArray = new JSONArray(str);
                int length = localJSONArray.length();
                for (int i = 0; i < length; i++) {
                    JSONObject localJSONObject = localJSONArray.getJSONObject(i);
                    int functionId = localJSONObject.getInt("functionId");
                    int statType = localJSONObject.getInt("stattype");
                    // Any stattype other than 1 reads back as NOT_ACCUMULATIVE, so UNKNOWN does
                    // not survive a save and load.
                    StatType type = statType == 1 ? StatType.ACCUMULATIVE : StatType.NOT_ACCUMULATIVE;
                    functionState.functionTypes.put(functionId, type);
                }
            } catch (JSONException localJSONException) {
                AnalyticsManager.log(TAG, localJSONException.toString());
            }
        }
        return functionState;
    }

    public static boolean saveLastPostTime(Context paramContext, long paramLong) {
        SharedPreferences.Editor localEditor = paramContext.getSharedPreferences("nd_91analytics_misc", 32768).edit();
        localEditor.putLong("last_post_milli", paramLong);
        return localEditor.commit();
    }

    /**
     * Returns 0 if the time was never saved. A time later than now is capped at now, otherwise now
     * minus the last time would stay negative and interval checks would be postponed.
     */
    public static long getLastPostTime(Context paramContext) {
        SharedPreferences localSharedPreferences = paramContext.getSharedPreferences("nd_91analytics_misc", 32768);
        long lastPostTime = localSharedPreferences.getLong("last_post_milli", 0);
        long currMillis = System.currentTimeMillis();
        lastPostTime = (lastPostTime > currMillis ? currMillis : lastPostTime);
        return lastPostTime;
    }
}
