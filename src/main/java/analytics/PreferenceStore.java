/*
 * Stores analytics state in three shared-preference files. The misc file holds the device id and
 * the last post time. The option file holds the upload policy, and the stat file holds the
 * statistic type of each function. Each save writes all its keys through one editor and returns
 * the result of commit; each load fills in defaults for missing keys. loadOptions also sets the
 * freshness state of the stored custom config from the policy it has just rebuilt.
 */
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

public class PreferenceStore {
    private static final String TAG = PreferenceStore.class.getSimpleName();

    public static boolean saveImei(Context context, String imei) {
        SharedPreferences.Editor editor = context.getSharedPreferences("nd_91analytics_misc", 32768).edit();
        editor.putString("imei", imei);
        return editor.commit();
    }

    public static String getImei(Context context) {
        // Returns null until saveImei has run, which DeviceIdProvider uses to decide whether to
        // work out a new id.
        return context.getSharedPreferences("nd_91analytics_misc", 32768).getString("imei", null);
    }

    public static UploadPolicy loadOptions(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("nd_91analytics_option", 32768);
        // Integer.MIN_VALUE marks that options were never saved, because saveOptions always writes
        // this key. In that case the whole policy comes from UploadPolicy.createDefault.
        int intervalDays = prefs.getInt("UpateConfig", Integer.MIN_VALUE);
        String lastVersion;
        if (intervalDays == Integer.MIN_VALUE) {
            return UploadPolicy.createDefault();
        } else {
            UploadPolicy policy = new UploadPolicy();
            lastVersion = prefs.getString("VersionName", "*null*");
            policy.setLastVersion(lastVersion);
            // Keeps the interval at least one day, so a stored 0 or -3 becomes 1.
            if (intervalDays <= 0)
                intervalDays = 1;
            policy.setIntervalDays(intervalDays);
            int modeCode = prefs.getInt("SendConfig", 2);
            // Mode code 1 means TOTAL and any other code means INTERVAL, matching the 1 and 2 that
            // saveOptions writes.
            UploadMode sendConfig = modeCode == 1 ? UploadMode.TOTAL : UploadMode.INTERVAL;
            policy.setMode(sendConfig);
            // The default send value depends on the mode: 100 for TOTAL, 1440 otherwise.
            policy.setIntervalMinutes(prefs.getInt("SendValue",
                    modeCode == 1 ? 100 : 1440));
            policy.setEnabled(prefs.getBoolean("IsVersionRecord", true));
            policy.setCheckOnStart(prefs.getBoolean("IsExceptionRecord", true));
            LookupResult customConfig = new LookupResult();
            customConfig.setValue(prefs.getString("CustomConfig", null));
            customConfig.setTimestamp(prefs.getLong("CustomConfig_Tag", 0));
            policy.setStrategy(customConfig);
            // A last-check time later than now is clamped to now; a stored 5000 read when the
            // clock shows 3000 becomes 3000.
            long lastChecked = prefs.getLong("UserConfig_UpdateTime", 0L);
            long currMillis = System.currentTimeMillis();
            policy.setLastChecked(lastChecked > currMillis ? currMillis : lastChecked);
            // A forced policy marks the custom config as NULL. Otherwise the config is VALID only
            // while the check is not due and the app version is unchanged, and TIMEOUT in every
            // other case.
            if (policy.isForced()) {
                customConfig.setState(LookupState.NULL);
            } else {
                boolean validTag = !policy.isDue() && !policy.isVersionChanged(context);
                customConfig.setState(validTag ? LookupState.VALID : LookupState.TIMEOUT);
            }
            return policy;
        }
    }

    public static boolean saveOptions(Context context, UploadPolicy policy) {
        SharedPreferences.Editor editor = context.getSharedPreferences("nd_91analytics_option", 32768).edit();
        editor.putString("VersionName", policy.getLastVersion());
        editor.putInt("UpateConfig", policy.getIntervalDays());
        editor.putInt("SendConfig", policy.getMode() == UploadMode.TOTAL ? 1 : 2);
        editor.putInt("SendValue", policy.getIntervalMinutes());
        editor.putBoolean("IsVersionRecord", policy.isEnabled());
        editor.putBoolean("IsExceptionRecord", policy.isCheckOnStart());
        LookupResult remoteConfig = policy.getStrategy();
        editor.putString("CustomConfig", remoteConfig.getValue());
        editor.putLong("CustomConfig_Tag", remoteConfig.getTimestamp());
        editor.putLong("UserConfig_UpdateTime", policy.getLastChecked());
        return editor.commit();
    }

    public static boolean saveStatMap(Context context, StatOptions statOptions) {
        SharedPreferences.Editor editor = context.getSharedPreferences("nd_91analytics_stat", 32768).edit();
        JSONArray array = new JSONArray();
        // Writes the map as a JSON array of objects with functionId and stattype fields. An entry
        // whose put fails is logged and left out, while the others are still saved.
        Iterator iterator = statOptions.functionTypes.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            try {
                JSONObject item = new JSONObject();
                item.put("functionId", ((Integer) entry.getKey()).intValue());
                // ACCUMULATIVE is written as 1 and any other type, UNKNOWN included, as 2, so
                // UNKNOWN loads back as NOT_ACCUMULATIVE.
                int statType = entry.getValue() == StatType.ACCUMULATIVE ? 1 : 2;
                item.put("stattype", statType);
                array.put(item);
            } catch (JSONException e) {
                AnalyticsManager.log(TAG, e.toString());
            }
        }
        String statMap = array.toString();
        editor.putString("stat_map", statMap);
        return editor.commit();
    }

    public static StatOptions loadStatMap(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("nd_91analytics_stat", 32768);
        String statMap = prefs.getString("stat_map", null);
        StatOptions functionState;
        // With no saved map, the options are marked enabled; a saved map leaves enabled as
        // StatOptions sets it.
        if (statMap == null) {
            functionState = new StatOptions();
            functionState.enabled = true;
        } else {
            functionState = new StatOptions();
            try {
                JSONArray array = new JSONArray(statMap);
                int length = array.length();
                for (int i = 0; i < length; i++) {
                    JSONObject item = array.getJSONObject(i);
                    int functionId = item.getInt("functionId");
                    int statType = item.getInt("stattype");
                    // Reverses the save coding: 1 is ACCUMULATIVE and any other number is
                    // NOT_ACCUMULATIVE.
                    StatType type = statType == 1 ? StatType.ACCUMULATIVE : StatType.NOT_ACCUMULATIVE;
                    functionState.functionTypes.put(functionId, type);
                }
            } catch (JSONException e) {
                // A malformed entry stops the loop, but the entries read before it stay in the
                // returned options.
                AnalyticsManager.log(TAG, e.toString());
            }
        }
        return functionState;
    }

    public static boolean saveLastPostTime(Context context, long time) {
        SharedPreferences.Editor editor = context.getSharedPreferences("nd_91analytics_misc", 32768).edit();
        editor.putLong("last_post_milli", time);
        return editor.commit();
    }

    public static long getLastPostTime(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("nd_91analytics_misc", 32768);
        long lastPostTime = prefs.getLong("last_post_milli", 0);
        long currMillis = System.currentTimeMillis();
        // A stored time later than now is clamped to now; 9000 read at 5000 becomes 5000. This
        // keeps the elapsed time that TimeIntervalPolicy computes from starting out negative.
        lastPostTime = (lastPostTime > currMillis ? currMillis : lastPostTime);
        return lastPostTime;
    }
}
