/*
 * A LinearLayout status strip that shows ringer volume, free internal storage, SIM signal, Wi-Fi
 * signal and battery as labels with an icon above text. onFinishInflate finds the five labels and
 * sets default icons. onAttachedToWindow, unless fullscreen is set, loads the themed background,
 * registers broadcast receivers and a signal-strength listener through startListening, and
 * registers a skin receiver; onDetachedFromWindow undoes the same registrations under the same
 * fullscreen test. Each receiver and listener object is constructed with this bar. The
 * package-visible init and update methods read system services and set a label's icon and text,
 * loading icons through loadDrawable's theme lookup.
 */
package com.nd.android.pandahome2;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;

import com.nd.android.pandahome2.datacollection.service.StatReporter;
import com.nd.android.pandahome2.theme.ThemeManager;
import com.nd.android.pandahomepro.R;

public class PandaNotificationBar extends LinearLayout{
	/**
	 * The constructor's context, used for system services, receiver registration and preferences.
	 */
	Context context;
	
	TextView soundFlag;
	TextView storageFlag;
	TextView simFlag;
	TextView wifiFlag;
	TextView batteryFlag;
	
	/**
	 * Icons are given 36x36 bounds because setCompoundDrawables draws a drawable at its own bounds
	 * and does not size it.
	 */
	Drawable batteryDrawable;
	Drawable chargingDrawable;
	Drawable signalDrawable;
	Drawable airplaneDrawable;
	Drawable noSimDrawable;
	Drawable signal0Drawable;
	Drawable wifiSignalDrawable;
	Drawable wifiDisabledDrawable;
	Drawable spareDrawable;
	Drawable ringerDrawable;

	/**
	 * The SIM state read on the most recent updateSimState call.
	 */
	int simState;
	
	/**
	 * Each receiver is created once with the bar, so the same instance is registered in
	 * startListening and unregistered in unregisterReceivers.
	 */
	WifiRssiReceiver wifiReceiver = new WifiRssiReceiver(this);
	BatteryLevelReceiver batteryReceiver = new BatteryLevelReceiver(this);
	SignalStrengthListener simStateListener = new SignalStrengthListener(this);
	AirplaneModeReceiver airplaneReceiver = new AirplaneModeReceiver(this);
	StorageReceiver storageReceiver = new StorageReceiver(this);
	VolumeReceiver ringerReceiver = new VolumeReceiver(this);
	StatusBarSkinReceiver skinReceiver = new StatusBarSkinReceiver(this);
	FullScreenReceiver fullscreenReceiver = new FullScreenReceiver(this);
	
	/**
	 * When true at attach time, nothing is registered. Detach checks the flag again, so it must
	 * hold the same value at both points or registrations and unregistrations will not pair up.
	 */
	boolean fullscreen = false;
	boolean toggleOn = false;
	boolean airplaneMode = false;
	boolean reserved1 = false;
	boolean reserved2 = false;

	/**
	 * 挂到Notification Bar上的OnClickListener
	 */
	private View.OnClickListener clickListener = new StatusWidgetClickListener(this);
	
	public PandaNotificationBar(Context param_context) {
		super(param_context);
		this.context = param_context;
	}
	
	public PandaNotificationBar(Context param_context, AttributeSet param_attrs) {
		super(param_context, param_attrs);
		this.context = param_context;
	}

	/**
	 * Free bytes on the data partition: available blocks times block size, computed in long. For
	 * example, 250000 blocks of 4096 bytes give 1024000000 bytes.
	 */
	public static long getAvailableStorage() {
    	File path = Environment.getDataDirectory();
    	StatFs stat = new StatFs(path.getPath());
    	long blockSize = stat.getBlockSize();
    	long availableBlocks = stat.getAvailableBlocks();
    	long availableSize = availableBlocks * blockSize;
    	return availableSize;
    }
	
	/**
	 * Only the ready state uses signalStrength. It sets the signal level list (15 falls in the
	 * 10-15 band) and converts to a percent: 31 or more gives 100, otherwise signalStrength/31*100
	 * truncated, so 15 gives 48%. Unknown shows the zero-bar icon and 0%. Absent shows the no-SIM
	 * icon. PIN, PUK and network-locked show the zero-bar icon with no text. signalDrawable must
	 * already be built by initSignalDrawables.
	 */
	void updateSimState(int signalStrength) {
	
		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		simState = telephonyManager.getSimState();
		switch (simState) {
		case TelephonyManager.SIM_STATE_READY:
		{
			signalDrawable.setLevel(signalStrength);
			Drawable d = signalDrawable;
			simFlag.setCompoundDrawables(null, d, null,
					null);
			int percent;
			if (signalStrength >= 31) {
				percent = 100;
			} else {
				percent = (int) (((double) signalStrength / 31) * 100);
			}
			simFlag.setText(percent + "%");
		}
			break;
		case TelephonyManager.SIM_STATE_UNKNOWN:
		{
			Drawable d = signal0Drawable;
			
			simFlag.setCompoundDrawables(null, d, null,
					null);
			simFlag.setText("0%");
		}
			break;
		case TelephonyManager.SIM_STATE_ABSENT:
		{
			Drawable d = noSimDrawable;
			simFlag.setCompoundDrawables(null, d, null,
					null);
			simFlag.setText("");
		}
			break;
		case TelephonyManager.SIM_STATE_PIN_REQUIRED:
		{
			Drawable d = signal0Drawable;
			simFlag.setCompoundDrawables(null, d, null,
					null);
			simFlag.setText("");
		}
			break;
		case TelephonyManager.SIM_STATE_PUK_REQUIRED:
		{
			Drawable d = signal0Drawable;
			simFlag.setCompoundDrawables(null, d, null,
					null);
			simFlag.setText("");
		}
			break;
		case TelephonyManager.SIM_STATE_NETWORK_LOCKED:
		{
			Drawable d = signal0Drawable;
			simFlag.setCompoundDrawables(null, d, null,
					null);
			simFlag.setText("");
		}
		default:
			break;
		}
	
	}

	/**
	 * The image is chosen from toggleOn: true loads widget_toggle_off and false loads
	 * widget_toggle_on, both through the theme lookup.
	 */
	final void updateToggleImage() {
		if (toggleOn) {
			((ImageView) findViewById(R.id.bar_toggle)).setImageDrawable(loadDrawable("widget_toggle_off"));
		} else {
			((ImageView) findViewById(R.id.bar_toggle)).setImageDrawable(loadDrawable("widget_toggle_on"));
		}
	}

	/**
	 * Four ringer icons split 0-100 into quarters; for example, level 60 shows the 60 icon.
	 * updateRingerState builds this lazily on its first normal-mode update.
	 */
	private void initRingerDrawables() {
		LevelListDrawable d = new LevelListDrawable();
		d.addLevel(0, 24, loadDrawable("stat_sys_ringer_20"));
		d.addLevel(25, 49, loadDrawable("stat_sys_ringer_40"));
		d.addLevel(50, 74, loadDrawable("stat_sys_ringer_60"));
		d.addLevel(75, 100, loadDrawable("stat_sys_ringer_80"));
		ringerDrawable = d;
		ringerDrawable.setBounds(0, 0, 36, 36);
	}

	/**
	 * Battery bands are exactly 0, then 1-10, 11-30, 31-69 and 70-100; for example, level 50 shows
	 * the 70 icon.
	 */
	final void initBatteryDrawables() {
		LevelListDrawable d = new LevelListDrawable();
		d.addLevel(0, 0, loadDrawable("stat_sys_battery_0"));
		d.addLevel(1, 10, loadDrawable("stat_sys_battery_10"));
		d.addLevel(11, 30, loadDrawable("stat_sys_battery_30"));
		d.addLevel(31, 69, loadDrawable("stat_sys_battery_70"));
		d.addLevel(70, 100, loadDrawable("stat_sys_battery_100"));
		batteryDrawable = d;
		batteryDrawable.setBounds(0, 0, 36, 36);
	}

	/**
	 * Lower charge bands loop more frames, starting from a lower icon: the first frame is held
	 * 2000 ms and later frames 1000 ms each. For example, level 40 loops anim1, anim2, anim3.
	 * Levels 86-101 show the static last frame.
	 */
	final void initChargingDrawables() {
		LevelListDrawable d = new LevelListDrawable();
		// 0-25
		AnimationDrawable anim = new AnimationDrawable();
		anim.addFrame(loadDrawable("stat_sys_battery_charge_anim0"), 2000);
		anim.addFrame(loadDrawable("stat_sys_battery_charge_anim1"), 1000);
		anim.addFrame(loadDrawable("stat_sys_battery_charge_anim2"), 1000);
		anim.addFrame(loadDrawable("stat_sys_battery_charge_anim3"), 1000);
		anim.setOneShot(false);
		d.addLevel(0, 25, anim);
		// 26-50
		anim = new AnimationDrawable();
		anim.addFrame(loadDrawable("stat_sys_battery_charge_anim1"), 2000);
		anim.addFrame(loadDrawable("stat_sys_battery_charge_anim2"), 1000);
		anim.addFrame(loadDrawable("stat_sys_battery_charge_anim3"), 1000);
		anim.setOneShot(false);
		d.addLevel(26, 50, anim);
		// 51-85
		anim = new AnimationDrawable();
		anim.addFrame(loadDrawable("stat_sys_battery_charge_anim2"), 2000);
		anim.addFrame(loadDrawable("stat_sys_battery_charge_anim3"), 1000);
		anim.setOneShot(false);
		d.addLevel(51, 85, anim);
		// 86-101
		d.addLevel(86, 101, loadDrawable("stat_sys_battery_charge_anim3"));

		chargingDrawable = d;
		chargingDrawable.setBounds(0, 0, 36, 36);
	}

	/**
	 * Loads the airplane, no-SIM and zero-bar icons that updateSimState and
	 * registerAirplaneReceiver assign directly. It also builds a six-step signal list: 0, 1-4,
	 * 5-9, 10-15, 16-20 and 21-100.
	 */
	private void initSignalDrawables() {
		airplaneDrawable = loadDrawable("stat_sys_signal_flightmode");
		airplaneDrawable.setBounds(0, 0, 36, 36);
		noSimDrawable = loadDrawable("stat_sys_no_sim");
		noSimDrawable.setBounds(0, 0, 36, 36);
		signal0Drawable = loadDrawable("stat_sys_signal_0");
		signal0Drawable.setBounds(0, 0, 36, 36);

		LevelListDrawable d = new LevelListDrawable();
		d.addLevel(0, 0, loadDrawable("stat_sys_signal_0"));
		d.addLevel(1, 4, loadDrawable("stat_sys_signal_1"));
		d.addLevel(5, 9, loadDrawable("stat_sys_signal_2"));
		d.addLevel(10, 15, loadDrawable("stat_sys_signal_3"));
		d.addLevel(16, 20, loadDrawable("stat_sys_signal_4"));
		d.addLevel(21, 100, loadDrawable("stat_sys_signal_5"));
		signalDrawable = d;
		signalDrawable.setBounds(0, 0, 36, 36);
	}

	/**
	 * Wi-Fi bands over the percent from updateWifiState: 0-15, 16-59, 60-79 and 80-100.
	 */
	private void initWifiDrawables() {
		wifiDisabledDrawable = loadDrawable("stat_notify_wifi_disable");
		wifiDisabledDrawable.setBounds(0, 0, 36, 36);

		LevelListDrawable d = new LevelListDrawable();
		d.addLevel(0, 15, loadDrawable("stat_sys_wifi_signal_0"));
		d.addLevel(16, 59, loadDrawable("stat_sys_wifi_signal_1"));
		d.addLevel(60, 79, loadDrawable("stat_sys_wifi_signal_2"));
		d.addLevel(80, 100, loadDrawable("stat_sys_wifi_signal_3"));
		wifiSignalDrawable = d;
		wifiSignalDrawable.setBounds(0, 0, 36, 36);
	}

	/**
	 * Listens for ringer-mode changes and the app's own volume broadcast, then refreshes once so
	 * the label is current before any broadcast arrives.
	 */
	private void registerRingerReceiver() {
		IntentFilter i = new IntentFilter();
		i.addAction(AudioManager.RINGER_MODE_CHANGED_ACTION);
		i.addAction("com.nd.pandahome2.volumeChanged");
		context.registerReceiver(ringerReceiver, i);
		updateRingerState();
	}

	/**
	 * Silent and vibrate modes show fixed icons with no text; their drawables are loaded on each
	 * call. Normal mode shows the ring stream volume as a truncated percent of its maximum: 5 of 7
	 * gives 71, which falls in the 50-74 icon band.
	 */
	final void updateRingerState() {
		AudioManager am = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);
		switch (am.getRingerMode()) {
		case AudioManager.RINGER_MODE_SILENT:
		{
			Drawable d = loadDrawable("stat_sys_ringer_silent");
			d.setBounds(0, 0, 36, 36);
			soundFlag.setCompoundDrawables(null, d, null,
					null);
			soundFlag.setText("");
			
		}
			break;
		case AudioManager.RINGER_MODE_VIBRATE:
		{
			Drawable d = loadDrawable("stat_sys_ringer_vibrate");
			d.setBounds(0, 0, 36, 36);
			soundFlag.setCompoundDrawables(null, d, null,
					null);
			soundFlag.setText("");
		}
			break;
		case AudioManager.RINGER_MODE_NORMAL:
		{
			int maxVolume = am
					.getStreamMaxVolume(AudioManager.STREAM_RING);
			int curVolume = am
					.getStreamVolume(AudioManager.STREAM_RING);

			int percent = (int) (((float) curVolume) / maxVolume * 100);

			if (ringerDrawable == null) {
				initRingerDrawables();
			}

			ringerDrawable.setLevel(percent);
			soundFlag.setText(percent + "%");

			soundFlag.setCompoundDrawables(null, ringerDrawable,
					null, null);
		}
		default:
			break;
		}
	}

	/**
	 * The same receiver is registered twice: once with the plain filter and once with a copy
	 * limited to the package scheme. Package broadcasts carry a package: URI, and a filter with no
	 * schemes matches only intents without data. The label is then filled once.
	 */
	private void registerStorageReceiver() {
		IntentFilter i = new IntentFilter();
		i.addAction(Intent.ACTION_DEVICE_STORAGE_LOW);
		i.addAction(Intent.ACTION_DEVICE_STORAGE_OK);
		i.addAction(Intent.ACTION_PACKAGE_ADDED);
		i.addAction(Intent.ACTION_PACKAGE_CHANGED);
		i.addAction(Intent.ACTION_PACKAGE_DATA_CLEARED);
		i.addAction(Intent.ACTION_PACKAGE_INSTALL);
		i.addAction(Intent.ACTION_PACKAGE_REMOVED);
		i.addAction(Intent.ACTION_PACKAGE_REPLACED);
		context.registerReceiver(storageReceiver, i);
		IntentFilter p = new IntentFilter(i);
		p.addDataScheme("package");
		context.registerReceiver(storageReceiver, p);
		updateStorageText();
	}
	
	/**
	 * Free space is shown in whole megabytes (bytes shifted right by 20). Below 1000 it shows, for
	 * example, 850M. Otherwise it shows gigabytes with one truncated decimal: 1536 gives 1 and
	 * (512*10)/1024 = 5, so 1.5G.
	 */
	final void updateStorageText() {

		int free = (int) (getAvailableStorage() >> 20);

		if (free < 1000) {
			this.storageFlag.setText(free + "M");
		} else {
			// tenths of a gigabyte
			int mod = (free % 1024) * 10 / 1024;
			this.storageFlag.setText(free / 1024 + "." + mod + "G");
		}
	}

	/**
	 * The Wi-Fi icons are built before the first updateWifiState, which reads them.
	 */
	private void registerWifiReceiver() {
		initWifiDrawables();

		IntentFilter i = new IntentFilter();
		i.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
		i.addAction(WifiManager.ACTION_PICK_WIFI_NETWORK);
		i.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
		i.addAction(WifiManager.RSSI_CHANGED_ACTION);
		context.registerReceiver(wifiReceiver, i);
		updateWifiState();
	}

	/**
	 * With Wi-Fi enabled, RSSI in dBm becomes (rssi + 100) * 2, clamped to 0-100. So -70 gives 60,
	 * and -45 gives 110, clamped to 100. Any other Wi-Fi state shows the disabled icon with no
	 * text.
	 */
	final void updateWifiState() {
		Drawable d = null;
		int level = 100;

		WifiManager wm = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		if (wm.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {
			PandaLog.info("wifi", "enable and connected");
			int rssi = (wm.getConnectionInfo()).getRssi();
			level = (rssi + 100) * 2;

			if (level < 0) {
				level = 0;
			}
			if (level > 100) {
				level = 100;
			}
			wifiSignalDrawable.setLevel(level);
			d = wifiSignalDrawable;
			wifiFlag.setText(level + "%");

		} else {
			d = wifiDisabledDrawable;
			PandaLog.info("wifi", "disable or unconnected");
			wifiFlag.setText("");
		}
		wifiFlag.setCompoundDrawables(null, d, null, null);
	}

	/**
	 * Builds the signal icons first, then registers the airplane receiver and a signal-strength
	 * listener on the telephony service. Airplane mode is read from Settings.System, where 1 means
	 * on; when on, the SIM label shows the airplane icon.
	 */
	private void registerAirplaneReceiver() {
		initSignalDrawables();

		IntentFilter i = new IntentFilter();
		i.addAction(Intent.ACTION_AIRPLANE_MODE_CHANGED);
		context.registerReceiver(airplaneReceiver, i);

		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		telephonyManager.listen(simStateListener,
				PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
		
		airplaneMode = Settings.System.getInt(context.getContentResolver(),
				Settings.System.AIRPLANE_MODE_ON, 0) == 1;
		if (airplaneMode) {
			simFlag.setCompoundDrawables(null, airplaneDrawable, null, null);
		}
	}

	/**
	 * Battery registration does no initial refresh; the other registrations refresh their label
	 * once. registerAirplaneReceiver must run before anything reaches updateSimState, because it
	 * creates the signal icons that method reads.
	 */
	final void startListening() {
		registerBatteryReceiver();
		registerAirplaneReceiver();
		registerWifiReceiver();
		registerStorageReceiver();
		registerRingerReceiver();
		registerFullscreenReceiver();

	}

	/**
	 * Mirrors startListening and also stops the telephony listener. Unregistering a receiver that
	 * is not registered throws IllegalArgumentException, so each call must follow a
	 * startListening.
	 */
	final void unregisterReceivers() {
		context.unregisterReceiver(batteryReceiver);
		context.unregisterReceiver(airplaneReceiver);
		context.unregisterReceiver(wifiReceiver);
		context.unregisterReceiver(storageReceiver);
		context.unregisterReceiver(ringerReceiver);
		context.unregisterReceiver(fullscreenReceiver);
		((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
				.listen(simStateListener, PhoneStateListener.LISTEN_NONE);
	}

	private void registerFullscreenReceiver() {
		IntentFilter i = new IntentFilter();
		i.addAction("com.nd.pandahome2.fullscreen");
		context.registerReceiver(fullscreenReceiver, i);
	}

	private void registerBatteryReceiver() {
		IntentFilter i = new IntentFilter();
		i.addAction(Intent.ACTION_BATTERY_CHANGED);
		i.addAction(Intent.ACTION_BATTERY_LOW);
		i.addAction(Intent.ACTION_BATTERY_OKAY);
		context.registerReceiver(batteryReceiver, i);
	}

	/**
	 * Rebuilds every icon set and the background through loadDrawable so a changed theme takes
	 * effect. Labels keep their current drawables until their next update call. It then requests a
	 * garbage collection.
	 */
	final void refreshDrawables() {
		initBatteryDrawables();
		initChargingDrawables();
		initSignalDrawables();
		initWifiDrawables();
		initRingerDrawables();

		setBackgroundDrawable(loadDrawable("bar_bg"));
		System.gc();
	}

	/**
	 * With themeId "0" in the status_widget preferences, this uses the bundled drawable of that
	 * name. With another themeId it reads that theme's panda_bar.xml through ThemeResourceLoader,
	 * and with no themeId it uses the current theme's raw drawable. A null result falls back to
	 * the bundled drawable and stays null if no such name is bundled. The preferences are read,
	 * and a loader is built, on every call.
	 */
	Drawable loadDrawable(String resName) {
		Drawable d;
		SharedPreferences pref = context.getSharedPreferences(
				"status_widget", Context.MODE_PRIVATE);
		String themeId = pref.getString("themeId", null);

		if (themeId != null) {
			if (themeId.equals("0")) {
				int resId = getResources().getIdentifier(resName, "drawable",
						"com.nd.android.pandahomepro");
				if (resId != 0) {
					d = getResources().getDrawable(resId);
				} else {
					d = null;
				}
			} else {
				com.nd.android.pandahome2.model.ThemeInfo themeInfo = com.nd.android.pandahome2.theme.ThemeManager
						.getInstance().getThemeById(themeId);
				com.nd.android.pandahome2.theme.ThemeResourceLoader loader = new com.nd.android.pandahome2.theme.ThemeResourceLoader(
						context, themeInfo);
				loader.load("panda_bar.xml");
				d = loader.getDrawable3(resName);
			}
		} else {
			d = ThemeManager.getCurrentTheme().getThemeResources().getRawDrawable(resName);
		}
		if (d == null) {
			int resId = getResources().getIdentifier(resName, "drawable",
					"com.nd.android.pandahomepro");
			if (resId != 0) {
				d = getResources().getDrawable(resId);
			}
		}
		return d;
	}
	
	/**
	 * Read only at the next attach and detach.
	 */
	public void setFullscreen(boolean _fullscreen){
		this.fullscreen = _fullscreen;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The skin receiver is registered after startListening and is unregistered separately on
		// detach, because unregisterReceivers does not cover it.
		if (!fullscreen) {
			this.setBackgroundDrawable(loadDrawable("bar_bg"));
			startListening();
			IntentFilter i = new IntentFilter();
			i.addAction("com.nd.pandahome2.statusbar_skin");
			context.registerReceiver(skinReceiver, i);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (!fullscreen) {
			unregisterReceivers();
			context.unregisterReceiver(skinReceiver);
		}
	}

	/**
	 * Runs before attachment. It routes the five labels' clicks to one shared listener and the
	 * toggle's clicks to FullScreenClickListener. It sets bundled default icons with 36x36 bounds,
	 * which the update methods later replace. The bundled background set here is replaced by the
	 * themed one on attach. It ends by reporting event 7001 to StatReporter.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		updateToggleImage();
		this.setBackgroundDrawable(getResources().getDrawable(R.drawable.bar_bg));

		// Toggle button event
		ImageView toggle = (ImageView) findViewById(R.id.bar_toggle);
		toggle.setOnClickListener(new FullScreenClickListener(this));

		soundFlag = (TextView) findViewById(R.id.sound_flag);
		storageFlag = (TextView) findViewById(R.id.storage_flag);
		simFlag = (TextView) findViewById(R.id.sim_flag);
		wifiFlag = (TextView) findViewById(R.id.wifi_flag);
		batteryFlag = (TextView) findViewById(R.id.battery_flag);

		soundFlag.setOnClickListener(clickListener);
		storageFlag.setOnClickListener(clickListener);
		simFlag.setOnClickListener(clickListener);
		wifiFlag.setOnClickListener(clickListener);
		batteryFlag.setOnClickListener(clickListener);
		
		//音量图标
		Drawable d = getResources().getDrawable(R.drawable.stat_sys_ringer_80);
		d.setBounds(0, 0, 36, 36);
		soundFlag.setCompoundDrawables(null, d, null, null);
		//存储空间图标
		d = getResources().getDrawable(R.drawable.stat_notify_disk_ok);
		d.setBounds(0, 0, 36, 36);
		storageFlag.setCompoundDrawables(null, d, null, null);
		//信号图标
		d = getResources().getDrawable(R.drawable.stat_sys_signal_5);
		d.setBounds(0, 0, 36, 36);
		simFlag.setCompoundDrawables(null, d, null, null);
		//WIFI图标
		d = getResources().getDrawable(R.drawable.stat_sys_wifi_signal_3);
		d.setBounds(0, 0, 36, 36);
		wifiFlag.setCompoundDrawables(null, d, null, null);
		//电池图标
		d = getResources().getDrawable(R.drawable.stat_sys_battery_100);
		d.setBounds(0, 0, 36, 36);
		batteryFlag.setCompoundDrawables(null, d, null, null);
		
		//数据收集
		StatReporter reporter = StatReporter.getInstance(getContext());
		reporter.reportEvent(7001);
	}
}
