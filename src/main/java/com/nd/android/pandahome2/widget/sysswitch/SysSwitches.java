/*
 * Reads and flips device-wide switches (Wi-Fi, Bluetooth, mobile data, GPS, airplane mode, ringer,
 * auto sync, rotation and keyguard) through static methods, with no instance state. The toggle
 * methods read the current state, apply the opposite and usually show a toast. Small
 * ActionCallback item classes call these toggles. Shared state lives in two static fields and in
 * the private "panda_fuelmanage" preferences, which hold the GPS, auto-lock and rotation choices.
 * GPS is switched by a broadcast to the system settings widget, followed by a delayed
 * GpsRecheckTask that can send later GPS toggles to the location settings screen instead.
 */
package com.nd.android.pandahome2.widget.sysswitch;

import android.app.KeyguardManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import com.nd.android.pandahome2.widget.sysswitch.brightness.BrightnessActivity;
import com.nd.android.pandahomepro.R;

import java.lang.reflect.Method;

public class SysSwitches {
	/**
	 * Every preference here lives in this one private file, so GpsRecheckTask and these methods
	 * share the isGPSOn, autoLockScreen and autoRotate keys.
	 */
	public static SharedPreferences getPreferences(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(
				"panda_fuelmanage", Context.MODE_PRIVATE);
		return preferences;
	}

	private static void showToast(Context context, int resid) {
		Toast.makeText(context, resid, Toast.LENGTH_SHORT).show();
	}

	private static void showToast(Context context, String info) {
		Toast.makeText(context, info, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 移动网络开关
	 * 
	 * @param enabled
	 */
	public static void setMobileDataEnabled(Context context, boolean enabled) {
		// Reaches the telephony interface through the non-public getITelephony method by
		// reflection, then calls its enable or disable data method by name.
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		Method method;
		// A failed lookup or call lands in the catch, which only prints the stack trace, so no
		// toast appears and the caller learns nothing.
		try {
			method = tm.getClass().getDeclaredMethod("getITelephony");
			// setAccessible lets the invoke succeed even though the method is not public.
			method.setAccessible(true);
			Object telephony = method.invoke(tm);
			if (enabled) {
				telephony.getClass().getMethod("enableDataConnectivity").invoke(telephony);
				Toast.makeText(context,
						R.string.sys_data_connection_enabled, Toast.LENGTH_LONG)
						.show();
			} else {
				telephony.getClass().getMethod("disableDataConnectivity")
						.invoke(telephony);
				showToast(context, R.string.sys_data_connection_disabled);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 是否已开启蓝牙
	 * 
	 * @return
	 */
	public static boolean isBluetoothEnabled() {
		// A null default adapter means the device has no Bluetooth, which is reported as off
		// rather than failing.
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		if (adapter == null) {
			return false;
		}

		return adapter.isEnabled();
	}

	/**
	 * 是否已开启自动同步
	 * 
	 * @return
	 */
	public static boolean isAutoSyncEnabled() {
		return ContentResolver.getMasterSyncAutomatically();
	}

	/**
	 * 是否存在SIM卡
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isSimReady(Context context) {
		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// Only SIM_STATE_READY counts; absent, locked or unknown SIM states all give false.
		return TelephonyManager.SIM_STATE_READY == telephonyManager
				.getSimState(); // 检查sim卡是否存在
	}

	/**
	 * 判断Wifi开关是否打开
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isWifiEnabled2(Context context) {
		WifiManager wm = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		return wm.isWifiEnabled();
	}

	/**
	 * 是否已开启GPS
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isGpsEnabled(Context context) {
		// The setting is a comma-separated list of allowed providers; a substring match on "gps"
		// decides, and a null value gives false.
		String status = android.provider.Settings.System.getString(context
				.getContentResolver(),
				android.provider.Settings.System.LOCATION_PROVIDERS_ALLOWED);
		return status != null && status.contains("gps");
	}

	/**
	 * 是否已连接网络
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager conMan = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Type 0 is ConnectivityManager.TYPE_MOBILE, so only the mobile connection is checked,
		// CONNECTING already counts as connected, and Wi-Fi is ignored.
		NetworkInfo.State mobile = conMan.getNetworkInfo(0).getState();

		return mobile == NetworkInfo.State.CONNECTED
				|| mobile == NetworkInfo.State.CONNECTING;
	}

	/**
	 * 是否为高亮度
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isBrightnessHigh(Context context) {
		int screenBrightness = 0;
		try {
			// If the setting is missing, the exception is printed and brightness stays 0, which
			// gives false.
			screenBrightness = Settings.System.getInt(context
					.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
		} catch (Settings.SettingNotFoundException e) {
			e.printStackTrace();
		}
		// On the 0 to 255 brightness scale only values strictly above 77 count as high: 77 gives
		// false, 78 gives true.
		return screenBrightness > 77;
	}

	/**
	 * 是否为飞行模式
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isAirplaneModeOn(Context context) {
		// A missing setting defaults to 0 and reads as off; any nonzero value counts as on.
		return Settings.System.getInt(context.getContentResolver(),
				Settings.System.AIRPLANE_MODE_ON, 0) != 0;
	}

	/**
	 * Returns the raw AudioManager ringer constant, which toggleRingerMode compares against NORMAL
	 * and VIBRATE.
	 */
	public static int getRingerMode2(Context context) {
		AudioManager am = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);
		return am.getRingerMode();
	}

	/**
	 * 是否打开了自动锁屏
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isAutoLockScreenEnabled(Context context) {
		SharedPreferences pref = getPreferences(context);
		// Reflects only the saved choice, not the real lock state; with nothing stored it reports
		// true, the same default toggleAutoLockScreen uses.
		return pref.getBoolean("autoLockScreen", true);
	}

	/**
	 * 是否已开启自动旋转
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isAutoRotateEnabled(Context context) {
		// Only a stored 1 counts as on; a missing setting defaults to 0 and reads as off.
		return Settings.System.getInt(context.getContentResolver(),
				Settings.System.ACCELEROMETER_ROTATION, 0) == 1;
	}

	// ---------------------------------------------------------------------------
	/**
	 * 切换Wifi状态
	 * 
	 * @param context
	 */
	public static boolean toggleWifi(Context context) {
		// Returns the requested new state: true when Wi-Fi was off and is being turned on, false
		// when it was on.
		boolean changeState = true;

		WifiManager wm = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		if (wm.isWifiEnabled()) {
			wm.setWifiEnabled(false);
			showToast(context, R.string.sys_wifi_disabled);
			changeState = false;
		} else {
			wm.setWifiEnabled(true);
			showToast(context, R.string.sys_wifi_enabled);
		}

		return changeState;
	}

	/**
	 * 切换蓝牙状态
	 * 
	 * @param context
	 */
	public static boolean toggleBluetooth(Context context) {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		// Without an adapter nothing is toggled and false is returned, the same value as when
		// switching off.
		if (adapter == null) {
			// Bluetooth is unavailable
			showToast(context, "Bluetooth is not available!");
			return false;
		}

		// The result is the requested state; enable() and disable() only start an asynchronous
		// change and their return values are ignored.
		boolean changeState = true;
		if (adapter.isEnabled()) {
			adapter.disable();
			showToast(context, R.string.sys_bluetooth_disabled);
			changeState = false;
		} else {
			adapter.enable();
			showToast(context, R.string.sys_bluetooth_enabled);
		}

		return changeState;
	}

	/**
	 * 是否通过系统设置小部件切换GPS；失败后改为打开位置设置界面
	 */
	public static boolean gpsToggleEnabled = true;

	/**
	 * Created lazily on the first auto-lock toggle and kept for the process, so disabling and
	 * re-enabling go through the same KeyguardLock instance.
	 */
	private static KeyguardManager.KeyguardLock keyguardLock;

	/**
	 * 切换GPS状态
	 * 
	 * @param context
	 */
	public static void toggleGps(Context context) {
		// When the flag is false, only the location settings screen opens; the broadcast, toast,
		// recheck and preference write are skipped.
		if (gpsToggleEnabled == false) {
			Intent intent1 = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
			context.startActivity(intent1);
			return;
		}
				
		Intent intent = new Intent();
		// Naming the package and class makes this an explicit broadcast that only that settings
		// widget provider receives.
		intent
				.setClassName("com.android.settings",
						"com.android.settings.widget.SettingsAppWidgetProvider");
		intent.addCategory(Intent.CATEGORY_ALTERNATIVE);
		intent.setData(Uri.parse("custom:3"));
		try {
			context.sendBroadcast(intent);
			// sendBroadcast returns without waiting for the receiver, so this reading is taken as
			// the state before the switch and the toast announces the opposite.
			boolean wasEnabled = isGpsEnabled(context);
			if (wasEnabled) {
				showToast(context, R.string.sys_gps_disabled);
			} else {
				showToast(context, R.string.sys_gps_enabled);
			}

			// new Handler() binds to the calling thread's Looper, so the recheck runs there 5000
			// ms later; without a Looper the constructor throws after the broadcast is sent and
			// the catch swallows it.
			Handler handler = new Handler();
			handler.postDelayed(new GpsRecheckTask(context, wasEnabled), 5000); // 延迟5秒检查
			
			// isGPSOn stores the expected new state; GpsRecheckTask overwrites it with false if
			// switching on failed.
			getPreferences(context).edit().putBoolean("isGPSOn", !wasEnabled)
					.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 关闭/打开数据连接
	 * 
	 * @param context
	 */
	public static void toggleDataConnection(Context context) {
		// Wi-Fi being on blocks the toggle with an error toast, checked before the SIM; only with
		// Wi-Fi off and a ready SIM is data flipped.
		if (isWifiEnabled2(context)) {
			Toast.makeText(context, R.string.update_data_conn_err,
					Toast.LENGTH_SHORT).show();
		} else if (!isSimReady(context)) {
			Toast.makeText(context, R.string.sys_sim_not_exist,
					Toast.LENGTH_SHORT).show();
		} else {
			// Mobile CONNECTED or CONNECTING leads to disabling; any other state leads to
			// enabling.
			if (isNetworkConnected(context)) {
				setMobileDataEnabled(context, false);
			} else {
				setMobileDataEnabled(context, true);
			}
		}

	}

	/**
	 * Opens the app's own BrightnessActivity rather than a system settings screen.
	 */
	public static void openBrightnessSettings(Context context) {
		Intent intent = new Intent(context, BrightnessActivity.class);
		context.startActivity(intent);
	}
	
	/**
	 * 切换数据同步
	 */
	public static void toggleAutoSync(Context context) {
		if (isAutoSyncEnabled()) {
			ContentResolver.setMasterSyncAutomatically(false);
			showToast(context, R.string.sys_auto_sync_disabled);
		} else {
			ContentResolver.setMasterSyncAutomatically(true);
			showToast(context, R.string.sys_auto_sync_enabled);
		}
	}

	/**
	 * 切换飞行模式
	 */
	public static void toggleAirplaneMode(Context context) {
		ContentResolver cr = context.getContentResolver();
		// The state is read once before writing, and the broadcast's state extra is its negation,
		// the value just written: on (1) becomes 0 and sends false.
		boolean isAirplaneModeOn = isAirplaneModeOn(context);
		if (isAirplaneModeOn) {
			Settings.System.putInt(cr, Settings.System.AIRPLANE_MODE_ON, 0);
			showToast(context, R.string.sys_airplane_mode_disabled);
		} else {
			Settings.System.putInt(cr, Settings.System.AIRPLANE_MODE_ON, 1);
			showToast(context, R.string.sys_airplane_mode_enabled);
		}

		// 发送飞行模式改变的通知
		Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
		intent.putExtra("state", !isAirplaneModeOn);
		context.sendBroadcast(intent);
	}

	public static void toggleRingerMode(Context context) {
		AudioManager am = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);
		// Cycles normal to vibrate to silent and back to normal; any other mode value also resets
		// to normal.
		int ringerMode = getRingerMode2(context);
		int changeRingerMode = AudioManager.RINGER_MODE_NORMAL;
		if (ringerMode == AudioManager.RINGER_MODE_NORMAL) {
			am.setRingerMode(AudioManager.RINGER_MODE_VIBRATE); // RINGER_MODE_VIBRATE
			changeRingerMode = AudioManager.RINGER_MODE_VIBRATE;
			showToast(context, R.string.sys_virbation_mode_enabled);
		} else if (ringerMode == AudioManager.RINGER_MODE_VIBRATE) {
			am.setRingerMode(AudioManager.RINGER_MODE_SILENT); // RINGER_MODE_SILENT
			changeRingerMode = AudioManager.RINGER_MODE_SILENT;
			showToast(context, R.string.sys_slient_mode_disabled);
		} else {
			am.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
			changeRingerMode = AudioManager.RINGER_MODE_NORMAL;
			showToast(context, R.string.sys_ring_mode_disabled);
		}

		// 发送RINGER_MODE改变的通知
		Intent intent = new Intent(AudioManager.RINGER_MODE_CHANGED_ACTION);
		// The broadcast carries the mode just set, tracked in changeRingerMode rather than read
		// back from AudioManager.
		intent.putExtra(AudioManager.EXTRA_RINGER_MODE, changeRingerMode);
		context.sendBroadcast(intent);
	}

	/**
	 * 切换自动锁屏状态
	 * 
	 * @param context
	 */
	public static void toggleAutoLockScreen(Context context) {
		KeyguardManager km = (KeyguardManager) context
				.getSystemService(Context.KEYGUARD_SERVICE);
		if (keyguardLock == null) {
			keyguardLock = km.newKeyguardLock("keyguard");
		}

		SharedPreferences preferences = getPreferences(context);
		SharedPreferences.Editor editor = preferences.edit();

		// The saved preference, defaulting to true, picks the direction, not the real keyguard
		// state.
		if (preferences.getBoolean("autoLockScreen", true)) {
			keyguardLock.disableKeyguard();
			editor.putBoolean("autoLockScreen", false);
			showToast(context, R.string.sys_autolockscreen_disabled);
		} else {
			// Re-enabling disables and then re-enables through the same lock; the preference
			// change is kept only at the final commit.
			keyguardLock.disableKeyguard();
			keyguardLock.reenableKeyguard();
			editor.putBoolean("autoLockScreen", true);
			showToast(context, R.string.sys_autolockscreen_enabled);
		}

		// commit writes synchronously, so isAutoLockScreenEnabled sees the new value once this
		// returns.
		editor.commit();
	}

	/**
	 * 切换自动旋转
	 * 
	 * @param context
	 */
	public static void toggleAutoRotate(Context context) {
		// Both branches write the system setting first, then mirror the new value into the
		// autoRotate preference.
		if (isAutoRotateEnabled(context)) {
			Settings.System.putInt(context.getContentResolver(),
					Settings.System.ACCELEROMETER_ROTATION, 0);
			SharedPreferences pref = getPreferences(context);
			SharedPreferences.Editor editor = pref.edit();
			editor.putBoolean("autoRotate", false);
			editor.commit();

			showToast(context, R.string.sys_autorotate_disabled);
		} else {
			Settings.System.putInt(context.getContentResolver(),
					Settings.System.ACCELEROMETER_ROTATION, 1);
			SharedPreferences pref = getPreferences(context);
			SharedPreferences.Editor editor = pref.edit();
			editor.putBoolean("autoRotate", true);
			editor.commit();

			// Reads the setting back right after writing and logs it at error level under the
			// toggleGravity tag.
			Log.e("toggleGravity", "gravity=" + isAutoRotateEnabled(context));
			showToast(context, R.string.sys_autorotate_enabled);
		}
	}

}
