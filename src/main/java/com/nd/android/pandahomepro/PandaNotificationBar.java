/*
 * Shows phone status in a bar of five TextViews, each with an icon above its text: ringer volume,
 * free internal storage, SIM signal, wifi strength and battery. onFinishInflate binds the views
 * and gives them bundled default icons. onAttachedToWindow, unless release() was called, applies
 * the themed background, registers the receivers and the phone-state listener, and the update
 * methods then repaint each flag. Themed icons are built as LevelListDrawables from loadDrawable,
 * so each build method must run before the update method that sets a level on that icon.
 */
package com.nd.android.pandahomepro;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.media.AudioManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.android.pandahomepro.model.ThemeItem;
import com.nd.android.pandahomepro.theme.ThemeDrawableLoader;
import com.nd.android.pandahomepro.theme.ThemeManager;

public class PandaNotificationBar extends LinearLayout {

    private TextView soundFlag;
    Context context;

    TextView storageFlag;

    TextView simFlag;

    TextView wifiFlag;

    TextView batteryFlag;

    Drawable batteryIcon;

    Drawable chargingIcon;

    Drawable signalIcon;

    Drawable defaultIcon;

    Drawable noSimIcon;

    Drawable flightModeIcon;

    Drawable noSignalIcon;

    Drawable wifiIcon;

    private Drawable wifiDisabledIcon;

    private Drawable ringerIcon;

    //创建电池广播接受者
    private BatteryReceiver batteryReceiver = new BatteryReceiver(this);

    //创建信号强度监听接受者
    private ApplyThemeThread phoneSignalListener = new ApplyThemeThread(this);

    //创建飞行模式广播接受者
    private AirplaneModeReceiver airplaneReceiver = new AirplaneModeReceiver(this);

    //创建存储状态监听接受者
    private StorageReceiver storageReceiver = new StorageReceiver(this);

    //创建情景模式监听接受者
    private RingerModeReceiver ringerReceiver = new RingerModeReceiver(this);

    /**
     * Last state read by updateSimFlag; it is overwritten on every call, so it reflects the latest
     * read, not a history.
     */
    int simState;

    /**
     * Once true, attach and detach skip both registering and unregistering the receivers.
     */
    boolean released = false;

    private WifiStateReceiver wifiReceiver = new WifiStateReceiver(this);
    /**
     * Selects the off or on image in updateToggleIcon.
     */
    boolean toggleOff = false;
    /**
     * Set in registerReceivers from the system setting; when true, the SIM flag shows the
     * flight-mode icon.
     */
    boolean airplaneModeOn = false;

    public PandaNotificationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    //根据SIM卡状态和信号强度更新SIM卡控件
    final void updateSimFlag(int signalLevel) {
        // "phone" is the telephony system service name, so this is the TelephonyManager.
        simState = ((TelephonyManager) context.getSystemService("phone")).getSimState();
        switch (simState) {
            // An unknown SIM state shows the no-signal icon with "0%", not an empty text.
            case TelephonyManager.SIM_STATE_UNKNOWN:
                this.simFlag.setCompoundDrawables(null, noSignalIcon, null, null);
                simFlag.setText("0%");
                break;
            case TelephonyManager.SIM_STATE_ABSENT:
                this.simFlag.setCompoundDrawables(null, noSimIcon, null, null);
                simFlag.setText("");
                break;
            // Locked SIMs fall through to one branch: the no-signal icon with blank text.
            case TelephonyManager.SIM_STATE_PIN_REQUIRED:
            case TelephonyManager.SIM_STATE_PUK_REQUIRED:
            case TelephonyManager.SIM_STATE_NETWORK_LOCKED:
                this.simFlag.setCompoundDrawables(null, noSignalIcon, null, null);
                simFlag.setText("");
                break;
            case TelephonyManager.SIM_STATE_READY:
                // signalLevel is used raw as the drawable level, so it falls in the buckets set in
                // buildSignalIcon; signalIcon must already be built.
                signalIcon.setLevel(signalLevel);
                this.simFlag.setCompoundDrawables(null, signalIcon, null, null);
                //信号强度最大为31
                int signalPercent = signalLevel >= 31 ? 100 : (int) (signalLevel / 31.0 * 100.0);
                String signalString = "" + signalPercent + "%";
                simFlag.setText(signalString);
                break;
            // Any other SIM state leaves the icon and text as they were.
            default:
                break;
        }
    }

    /**
     * Looks the toggle view up itself, so it works even before the flag fields are bound.
     */
    final void updateToggleIcon() {
        if (this.toggleOff) {
            ((ImageView) findViewById(R.id.bar_toggle)).setImageDrawable(loadDrawable("widget_toggle_off"));
        } else {
            ((ImageView) findViewById(R.id.bar_toggle)).setImageDrawable(loadDrawable("widget_toggle_on"));
        }
    }

    /**
     * Volume percent 0–24 shows ringer_20, 25–49 ringer_40, 50–74 ringer_60 and 75–100 ringer_80.
     */
    final void buildRingerIcon() {
        int i = 0;
        Drawable ringer20Drawable = loadDrawable("stat_sys_ringer_20");
        Drawable ringer40Drawable = loadDrawable("stat_sys_ringer_40");
        Drawable ringer60Drawable = loadDrawable("stat_sys_ringer_60");
        Drawable ringer80Drawable = loadDrawable("stat_sys_ringer_80");
        LevelListDrawable levelList = new LevelListDrawable();
        levelList.addLevel(i, 24, ringer20Drawable);
        levelList.addLevel(25, 49, ringer40Drawable);
        levelList.addLevel(50, 74, ringer60Drawable);
        levelList.addLevel(75, 100, ringer80Drawable);
        this.ringerIcon = levelList;
        // setCompoundDrawables draws with the bounds already set, so every icon here is given a
        // 36x36 box.
        this.ringerIcon.setBounds(0, 0, 36, 36);
    }

    final void buildBatteryIcon() {
        int i = 0;
        Drawable battery0Drawable = loadDrawable("stat_sys_battery_0");
        Drawable battery10Drawable = loadDrawable("stat_sys_battery_10");
        Drawable battery30Drawable = loadDrawable("stat_sys_battery_30");
        Drawable battery70Drawable = loadDrawable("stat_sys_battery_70");
        Drawable battery100Drawable = loadDrawable("stat_sys_battery_100");
        LevelListDrawable levelList = new LevelListDrawable();
        // Only level 0 shows battery_0; for example 5 maps to battery_10, 50 to battery_70 and 85
        // to battery_100.
        levelList.addLevel(i, i, battery0Drawable);
        levelList.addLevel(1, 10, battery10Drawable);
        levelList.addLevel(11, 30, battery30Drawable);
        levelList.addLevel(31, 69, battery70Drawable);
        levelList.addLevel(70, 100, battery100Drawable);
        this.batteryIcon = levelList;
        this.batteryIcon.setBounds(0, 0, 36, 36);
    }

    /**
     * Each level band gets its own looping animation that starts at a later frame. Levels 0–25
     * cycle anim0..anim3, 26–50 cycle anim1..anim3 and 51–85 cycle anim2..anim3. Levels 86–101
     * show a static anim3. The first frame of each band is held for 2000 ms and the rest for 1000
     * ms.
     */
    final void buildChargingIcon() {
        Drawable anim0Drawable = loadDrawable("stat_sys_battery_charge_anim0");
        Drawable anim1Drawable = loadDrawable("stat_sys_battery_charge_anim1");
        Drawable anim2Drawable = loadDrawable("stat_sys_battery_charge_anim2");
        Drawable anim3Drawable = loadDrawable("stat_sys_battery_charge_anim3");
        LevelListDrawable levelList = new LevelListDrawable();
        AnimationDrawable fromAnim0 = new AnimationDrawable();
        fromAnim0.addFrame(anim0Drawable, 2000);
        fromAnim0.addFrame(anim1Drawable, 1000);
        fromAnim0.addFrame(anim2Drawable, 1000);
        fromAnim0.addFrame(anim3Drawable, 1000);
        // setOneShot(false) makes the frames loop instead of stopping on the last one.
        fromAnim0.setOneShot(false);
        levelList.addLevel(0, 25, fromAnim0);
        AnimationDrawable fromAnim1 = new AnimationDrawable();
        fromAnim1.addFrame(loadDrawable("stat_sys_battery_charge_anim1"), 2000);
        fromAnim1.addFrame(loadDrawable("stat_sys_battery_charge_anim2"), 1000);
        fromAnim1.addFrame(loadDrawable("stat_sys_battery_charge_anim3"), 1000);
        fromAnim1.setOneShot(false);
        levelList.addLevel(26, 50, fromAnim1);
        AnimationDrawable fromAnim2 = new AnimationDrawable();
        fromAnim2.addFrame(loadDrawable("stat_sys_battery_charge_anim2"), 2000);
        fromAnim2.addFrame(loadDrawable("stat_sys_battery_charge_anim3"), 1000);
        fromAnim2.setOneShot(false);
        levelList.addLevel(51, 85, fromAnim2);
        levelList.addLevel(86, 101, loadDrawable("stat_sys_battery_charge_anim3"));
        this.chargingIcon = levelList;
        this.chargingIcon.setBounds(0, 0, 36, 36);
    }

    final void buildSignalIcon() {
        Drawable signal0Drawable = loadDrawable("stat_sys_signal_0");
        Drawable signal1Drawable = loadDrawable("stat_sys_signal_1");
        Drawable signal2Drawable = loadDrawable("stat_sys_signal_2");
        Drawable signal3Drawable = loadDrawable("stat_sys_signal_3");
        Drawable signal4Drawable = loadDrawable("stat_sys_signal_4");
        Drawable signal5Drawable = loadDrawable("stat_sys_signal_5");
        // The flight-mode, no-SIM and no-signal icons are also loaded here, so updateSimFlag and
        // registerReceivers need this to run first.
        this.flightModeIcon = loadDrawable("stat_sys_signal_flightmode");
        this.flightModeIcon.setBounds(0, 0, 36, 36);
        this.noSimIcon = loadDrawable("stat_sys_no_sim");
        this.noSimIcon.setBounds(0, 0, 36, 36);
        // Loaded separately from signal0Drawable so it keeps its own bounds outside the level
        // list.
        this.noSignalIcon = loadDrawable("stat_sys_signal_0");
        this.noSignalIcon.setBounds(0, 0, 36, 36);
        LevelListDrawable levelList = new LevelListDrawable();
        // Signal levels: 0 shows signal_0, 1–4 signal_1, 5–9 signal_2, 10–15 signal_3, 16–20
        // signal_4 and 21 or more signal_5.
        levelList.addLevel(0, 0, signal0Drawable);
        levelList.addLevel(1, 4, signal1Drawable);
        levelList.addLevel(5, 9, signal2Drawable);
        levelList.addLevel(10, 15, signal3Drawable);
        levelList.addLevel(16, 20, signal4Drawable);
        levelList.addLevel(21, 100, signal5Drawable);
        this.signalIcon = levelList;
        this.signalIcon.setBounds(0, 0, 36, 36);
    }

    final void buildWifiIcon() {
        int i = 0;
        Drawable wifiSignal0Drawable = loadDrawable("stat_sys_wifi_signal_0");
        Drawable wifiSignal1Drawable = loadDrawable("stat_sys_wifi_signal_1");
        Drawable wifiSignal2Drawable = loadDrawable("stat_sys_wifi_signal_2");
        Drawable wifiSignal3Drawable = loadDrawable("stat_sys_wifi_signal_3");
        this.wifiDisabledIcon = loadDrawable("stat_notify_wifi_disable");
        this.wifiDisabledIcon.setBounds(i, i, 36, 36);
        LevelListDrawable levelList = new LevelListDrawable();
        // Wifi percent 0–15 shows signal_0, 16–59 signal_1, 60–79 signal_2 and 80–100 signal_3.
        levelList.addLevel(i, 15, wifiSignal0Drawable);
        levelList.addLevel(16, 59, wifiSignal1Drawable);
        levelList.addLevel(60, 79, wifiSignal2Drawable);
        levelList.addLevel(80, 100, wifiSignal3Drawable);
        this.wifiIcon = levelList;
        this.wifiIcon.setBounds(0, 0, 36, 36);
    }

    //重新加载所有图标和背景(换肤)
    final void reloadSkin() {
        buildBatteryIcon();
        buildChargingIcon();
        buildSignalIcon();
        buildWifiIcon();
        buildRingerIcon();
        setBackgroundDrawable(loadDrawable("bar_bg"));
        System.gc();
    }

    final void updateSoundFlag() {
        // Silent and vibrate load a fresh fixed icon with blank text. Normal mode shows the volume
        // as a level and a percent.
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int ringerMode = audioManager.getRingerMode();
        switch (ringerMode) {
            case AudioManager.RINGER_MODE_SILENT:
                Drawable silentDrawable = loadDrawable("stat_sys_ringer_silent");
                silentDrawable.setBounds(0, 0, 36, 36);
                this.soundFlag.setCompoundDrawables(null, silentDrawable, null, null);
                soundFlag.setText("");
                break;
            case AudioManager.RINGER_MODE_VIBRATE:
                Drawable vibrateDrawable = loadDrawable("stat_sys_ringer_vibrate");
                vibrateDrawable.setBounds(0, 0, 36, 36);
                this.soundFlag.setCompoundDrawables(null, vibrateDrawable, null, null);
                soundFlag.setText("");
                break;
            case AudioManager.RINGER_MODE_NORMAL:
                int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_RING);
                int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_RING);
                // For example, ring volume 5 of max 7 gives 0.714, then 71, which shows ringer_60
                // and "71%".
                float volumePercent = (currentVolume * 1.0f) / maxVolume;
                int volumeLevel = (int) (volumePercent * 100);
                // Built lazily because registerReceivers calls this method without building the
                // ringer icon first.
                if (ringerIcon == null) {
                    buildRingerIcon();
                }
                ringerIcon.setLevel(volumeLevel);
                String levelString = "" + volumeLevel + "%";
                soundFlag.setText(levelString);
                this.soundFlag.setCompoundDrawables(null, ringerIcon, null, null);
                break;
        }
    }

    final void updateStorageFlag() {
        //存储空间-可用大小
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        long blockSize = statFs.getBlockSize();
        int blocks = statFs.getAvailableBlocks();
        // blockSize is a long, so the product does not overflow int; >> 20 turns bytes into MiB.
        // For example, 4096 × 256000 blocks = 1048576000 bytes, which is 1000 MiB.
        int size = (int) ((blockSize * blocks) >> 20);
        // Below 1000 MiB the text is in MiB, so 999 gives "999M". Exactly 1000 goes to the G
        // branch and gives "0.9G".
        if (size < 1000) {
            String storageSizeString = size + "M";
            this.storageFlag.setText(storageSizeString);
        } else {
            // At 1000 MiB and above the text is whole GiB plus one digit for the tenths of a GiB.
            // For example, 1500 gives 1500/1024 = 1 and (476*10)/1024 = 4, so "1.4G".
            int littleSize = (size % 1024) * 10 / 1024;
            String storageSizeString = (size / 1024) + "." + littleSize + "G";

            this.storageFlag.setText(storageSizeString);
        }
    }

    final void updateWifiFlag() {
        // This local shadows the field: it holds whichever icon is finally shown.
        Drawable wifiIcon;
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // Any state other than enabled, including enabling and disabling, shows the disabled icon
        // with blank text.
        if (wifiManager.getWifiState() != WifiManager.WIFI_STATE_ENABLED) {
            wifiIcon = this.wifiDisabledIcon;
            WeiboAccountHelper.log("wifi", "disable or unconnected");
            wifiFlag.setText("");
        } else {
            WeiboAccountHelper.log("wifi", "enable and connected");
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            //RSSI -100..-50 映射为 0..100
            int signalStrength = (wifiInfo.getRssi() + 100) * 2;
            // For example, RSSI -70 gives 60, which shows signal_2 and "60%". RSSI -40 gives 120,
            // clamped to 100; RSSI -110 gives -20, clamped to 0.
            signalStrength = signalStrength < 0 ? 0 : signalStrength;
            signalStrength = signalStrength > 100 ? 100 : signalStrength;
            // The field must be built by buildWifiIcon first; registerReceivers does that just
            // before its first call here.
            this.wifiIcon.setLevel(signalStrength);
            wifiIcon = this.wifiIcon;

            String wifiFlagString = "" + signalStrength + "%";
            wifiFlag.setText(wifiFlagString);
        }
        this.wifiFlag.setCompoundDrawables(null, wifiIcon, null, null);
    }

    /**
     * The order matters: signal icons are built before flightModeIcon is used, and the wifi icon
     * before updateWifiFlag. Storage and sound are refreshed once right away instead of waiting
     * for a broadcast.
     */
    final void registerReceivers() {
        IntentFilter batteryFilter = new IntentFilter();
        batteryFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        batteryFilter.addAction(Intent.ACTION_BATTERY_LOW);
        batteryFilter.addAction(Intent.ACTION_BATTERY_OKAY);
        context.registerReceiver(batteryReceiver, batteryFilter);
        buildSignalIcon();
        IntentFilter airplaneFilter = new IntentFilter();
        airplaneFilter.addAction(Intent.ACTION_AIRPLANE_MODE_CHANGED);
        context.registerReceiver(airplaneReceiver, airplaneFilter);
        TelephonyManager phoneManager = (TelephonyManager) context
                .getSystemService("phone");
        // 256 is PhoneStateListener.LISTEN_SIGNAL_STRENGTHS.
        phoneManager.listen(phoneSignalListener, 256);
        // An absent setting counts as 0 (off); only 1 counts as on.
        int airplaneMode = Settings.System.getInt(context.getContentResolver(), "airplane_mode_on", 0);
        airplaneModeOn = airplaneMode == 1;

        // When the mode is off, the SIM flag keeps whatever icon it already had.
        if (airplaneModeOn) {
            this.simFlag.setCompoundDrawables(null, flightModeIcon, null, null);
        }
        buildWifiIcon();
        IntentFilter wifiFilter = new IntentFilter();
        wifiFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        wifiFilter.addAction(WifiManager.PICK_WIFI_NETWORK_ACTION);
        wifiFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        wifiFilter.addAction(WifiManager.RSSI_CHANGED_ACTION);

        context.registerReceiver(wifiReceiver, wifiFilter);
        updateWifiFlag();

        IntentFilter storageFilter = new IntentFilter();
        storageFilter.addAction(Intent.ACTION_DEVICE_STORAGE_LOW);
        storageFilter.addAction(Intent.ACTION_DEVICE_STORAGE_OK);
        storageFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        storageFilter.addAction(Intent.ACTION_PACKAGE_CHANGED);
        storageFilter.addAction(Intent.ACTION_PACKAGE_DATA_CLEARED);
        storageFilter.addAction(Intent.ACTION_PACKAGE_INSTALL);
        storageFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        storageFilter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        context.registerReceiver(storageReceiver, storageFilter);
        // Package broadcasts carry a package: URI, and a filter with no data scheme will not match
        // them. So the same receiver is registered again with the package scheme, while the first
        // filter keeps catching the storage low/ok broadcasts.
        IntentFilter packageFilter = new IntentFilter(storageFilter);
        packageFilter.addDataScheme("package");
        context.registerReceiver(storageReceiver, packageFilter);
        updateStorageFlag();

        IntentFilter ringerFilter = new IntentFilter();
        ringerFilter.addAction(AudioManager.RINGER_MODE_CHANGED_ACTION);
        ringerFilter.addAction("com.nd.pandahome2.volumeChanged");
        context.registerReceiver(ringerReceiver, ringerFilter);
        updateSoundFlag();
        IntentFilter fullscreenFilter = new IntentFilter();
        fullscreenFilter.addAction("com.nd.pandahomepro.fullscreen");
        context.registerReceiver(fullscreenReceiver, fullscreenFilter);
    }

    /**
     * Mirrors registerReceivers. One unregister call removes every filter registered for
     * storageReceiver, both of them here.
     */
    final void unregisterReceivers() {
        context.unregisterReceiver(batteryReceiver);
        context.unregisterReceiver(airplaneReceiver);
        context.unregisterReceiver(wifiReceiver);
        context.unregisterReceiver(storageReceiver);
        context.unregisterReceiver(ringerReceiver);
        context.unregisterReceiver(fullscreenReceiver);
        ((TelephonyManager) context.getSystemService("phone")).listen(phoneSignalListener, 0);
    }

    /**
     * Resolves an icon by name using the theme id in the "status_widget" preferences. Id "0" uses
     * this package's own drawable. Any other id loads that theme's panda_bar.xml through
     * ThemeDrawableLoader. No id uses ThemeManager's current theme. If the result is still null,
     * it falls back to the package drawable, and it returns null when that name does not exist
     * either.
     */
    final Drawable loadDrawable(String iconName) {
        Drawable ret = null;
        SharedPreferences pref = context.getSharedPreferences(
                "status_widget", 0);
        String mThemeid = pref.getString("themeId", null);
        if (mThemeid != null) {
            if (mThemeid.equals("0")) {
                // getIdentifier returns 0 when no drawable has that name, so ret stays null.
                int res = getResources().getIdentifier(iconName, "drawable",
                        "com.nd.android.pandahomepro");
                if (res != 0)
                    ret = getResources().getDrawable(res);
            } else {
                ThemeItem mThemeData = ThemeManager.loadTheme(mThemeid);
                ThemeDrawableLoader loader = new ThemeDrawableLoader(context,
                        mThemeData);
                loader.loadConfig("panda_bar.xml");
                ret = loader.getDrawable(iconName);
            }
        } else {
            ret = ThemeManager.getInstance()
                    .getCurrentTheme().getThemeDrawable(iconName);
        }

        if (ret == null) {
            int res = getResources().getIdentifier(iconName, "drawable",
                    "com.nd.android.pandahomepro");
            if (res != 0)
                ret = getResources().getDrawable(res);
        }

        return ret;
    }

    /**
     * Only marks the bar; it does not unregister anything itself.
     */
    public final void release() {
        this.released = true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // The skin receiver is registered here rather than in registerReceivers, so
        // unregisterReceivers leaves it alone; detach removes it separately.
        if (!this.released) {
            setBackgroundDrawable(loadDrawable("bar_bg"));
            registerReceivers();
            IntentFilter skinFilter = new IntentFilter();
            skinFilter.addAction("com.nd.pandahomepro.statusbar_skin");
            context.registerReceiver(skinReceiver, skinFilter);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Must match the released check in onAttachedToWindow, because unregistering a receiver
        // that was never registered throws.
        if (!this.released) {
            unregisterReceivers();
            context.unregisterReceiver(skinReceiver);
        }
    }

    /**
     * Field initializers run before the constructor body, so this receiver exists before
     * registerReceivers uses it, even though it is declared lower down.
     */
    private FullscreenReceiver fullscreenReceiver = new FullscreenReceiver(this);

    private View.OnClickListener flagClickListener = new FlagClickListener(this);
    private SkinChangeReceiver skinReceiver = new SkinChangeReceiver(this);

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Called before the flag fields are bound; it only touches the toggle view.
        updateToggleIcon();

        //设置状态栏背景图片
        Drawable backgroundBarDrawable = this.getResources().getDrawable(R.drawable.bar_bg);
        this.setBackgroundDrawable(backgroundBarDrawable);

        //为状态栏左侧开关添加点击事件
        ((ImageView) findViewById(R.id.bar_toggle))
                .setOnClickListener(new ToggleClickListener(this));

        //初始化状态栏中控件
        this.soundFlag = ((TextView) this.findViewById(R.id.sound_flag));
        this.storageFlag = ((TextView) this.findViewById(R.id.storage_flag));
        this.simFlag = ((TextView) this.findViewById(R.id.sim_flag));
        this.wifiFlag = ((TextView) this.findViewById(R.id.wifi_flag));
        this.batteryFlag = ((TextView) this.findViewById(R.id.battery_flag));

        //为状态栏中控件添加点击事件
        soundFlag.setOnClickListener(flagClickListener);
        storageFlag.setOnClickListener(flagClickListener);
        simFlag.setOnClickListener(flagClickListener);
        wifiFlag.setOnClickListener(flagClickListener);
        batteryFlag.setOnClickListener(flagClickListener);

        //状态栏中铃声控件
        Drawable drawable = getResources().getDrawable(R.drawable.stat_sys_ringer_80);
        drawable.setBounds(0, 0, 36, 36);
        this.soundFlag.setCompoundDrawables(null, drawable, null, null);

        //状态栏中存储控件
        drawable = getResources().getDrawable(R.drawable.stat_notify_disk_ok);
        drawable.setBounds(0, 0, 36, 36);
        this.storageFlag.setCompoundDrawables(null, drawable, null, null);

        //状态栏中SIM卡控件
        drawable = getResources().getDrawable(R.drawable.stat_sys_signal_5);
        drawable.setBounds(0, 0, 36, 36);
        this.simFlag.setCompoundDrawables(null, drawable, null, null);

        //状态栏中wifi控件
        drawable = getResources().getDrawable(R.drawable.stat_sys_wifi_signal_3);
        drawable.setBounds(0, 0, 36, 36);
        this.wifiFlag.setCompoundDrawables(null, drawable, null, null);

        //状态栏中电池控件
        drawable = getResources().getDrawable(R.drawable.stat_sys_battery_100);
        drawable.setBounds(0, 0, 36, 36);
        this.batteryFlag.setCompoundDrawables(null, drawable, null, null);

    }


}
