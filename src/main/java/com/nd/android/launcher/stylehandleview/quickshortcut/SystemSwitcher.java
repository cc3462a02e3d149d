/*
 * Activity showing ten system switches, each a clickable item with an icon view. onCreate wires
 * the items, draws every icon, and then subscribes to SysSwitches preference changes and to six
 * system broadcasts; onDestroy drops both subscriptions. A tap toggles the setting through
 * SysSwitches, except brightness, which opens its settings screen, and a long press opens the
 * matching system settings page. A tap does not redraw an icon directly. Icons are redrawn when
 * SwitchStateReceiver forwards a broadcast or when one of four preference keys changes, and both
 * paths end in updateSwitchIcon.
 */
package com.nd.android.launcher.stylehandleview.quickshortcut;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.Window;
import android.widget.ImageView;

import com.nd.android.pandahome2.widget.sysswitch.SysSwitches;
import com.nd.android.pandahomepro.R;

public class SystemSwitcher extends Activity implements OnSharedPreferenceChangeListener, OnClickListener, OnLongClickListener {

	/**
	 * Set to this activity in onCreate before any icon is drawn; updateSwitchIcon and the toggles
	 * read it, so it is null until then.
	 */
	private Context context;
	
	/**
	 * Built with this activity so broadcasts land in updateSwitchIcon; registered in onCreate and
	 * unregistered in onDestroy.
	 */
	SwitchStateReceiver receiver = new SwitchStateReceiver(this);
	
	/**
	 * Clickable containers; onCreate attaches both click and long-click handling to each.
	 */
	private final int[] switchItemIds = {
		R.id.sw_item_wifi,
		R.id.sw_item_bluetooth,
		R.id.sw_item_gps,
		R.id.sw_item_data_conn,
		R.id.sw_item_brightness,
		R.id.sw_item_sync,
		R.id.sw_item_airplane,
		R.id.sw_item_ring_mode,
		R.id.sw_item_autolockscreen,
		R.id.sw_item_grayity
	};
	
	/**
	 * Icon views in the same order as switchItemIds, though each array is looped on its own; every
	 * id here has a case in updateSwitchIcon.
	 */
	private final int[] switchIconIds = {
		R.id.sw_item_wifi_icon,
		R.id.sw_item_bluetooth_icon,
		R.id.sw_item_gps_icon,
		R.id.sw_item_data_conn_icon,
		R.id.sw_item_brightness_icon,
		R.id.sw_item_sync_icon,
		R.id.sw_item_airplane_icon,
		R.id.sw_item_ring_mode_icon,
		R.id.sw_item_autolockscreen_icon,
		R.id.sw_item_grayity_icon
	};
	
	/**
	 * Fallback for the GPS icon when preferences hold no isGPSOn value; filled from
	 * SysSwitches.isGpsEnabled once in onCreate.
	 */
	private boolean gpsEnabled = false;
	
	/**
	 * Redraws one icon from the current state of its setting. The old drawable's callback is
	 * cleared first so it no longer points back at the view it is leaving. An id with no case
	 * below leaves newIcon null, which clears the image.
	 */
	final void updateSwitchIcon(int iconId) {
		Drawable oldIcon = ((ImageView)findViewById(iconId)).getDrawable();
		if (oldIcon != null) {
			oldIcon.setCallback(null);
		}
		Drawable newIcon = null;
		switch(iconId) {
		case R.id.sw_item_airplane_icon:
			newIcon = SysSwitches.isAirplaneModeOn(context) ? 
				context.getResources().getDrawable(R.drawable.ic_switch_airplane_on) : context.getResources().getDrawable(R.drawable.ic_switch_airplane_off);
			break;
		case R.id.sw_item_ring_mode_icon:
			// Three ringer states: normal shows the vibrate-off image, silent shows the silent
			// image, and any other mode, such as vibrate, shows the vibrate-on image.
			newIcon = (SysSwitches.getRingerMode2(context) == AudioManager.RINGER_MODE_NORMAL) ? 
				context.getResources().getDrawable(R.drawable.ic_switch_vibrate_off) : (SysSwitches.getRingerMode2(context) == AudioManager.RINGER_MODE_SILENT ? 
																							context.getResources().getDrawable(R.drawable.ic_switch_cilent_on) : context.getResources().getDrawable(R.drawable.ic_switch_vibrate_on));
			break;
		case R.id.sw_item_grayity_icon:
			newIcon = SysSwitches.isAutoRotateEnabled(context) ? 
				context.getResources().getDrawable(R.drawable.ic_switch_gravity_on) : context.getResources().getDrawable(R.drawable.ic_switch_gravity_off);
			break;
		case R.id.sw_item_brightness_icon:
			newIcon = SysSwitches.isBrightnessHigh(context) ? 
				context.getResources().getDrawable(R.drawable.ic_switch_brightness_on) : context.getResources().getDrawable(R.drawable.ic_switch_brightness_off);
			break;
		case R.id.sw_item_wifi_icon:
			newIcon = !SysSwitches.isWifiEnabled2(context) ?  
				context.getResources().getDrawable(R.drawable.ic_switch_wifi_off) : context.getResources().getDrawable(R.drawable.ic_switch_wifi_on);
			break;
		case R.id.sw_item_bluetooth_icon:
			newIcon = !SysSwitches.isBluetoothEnabled() ? 
				context.getResources().getDrawable(R.drawable.ic_switch_bluetooth_off) : context.getResources().getDrawable(R.drawable.ic_switch_bluetooth_on);
			break;
		case R.id.sw_item_gps_icon:
			// The stored isGPSOn flag wins; gpsEnabled applies only when that key was never
			// written.
			newIcon = !SysSwitches.getPreferences(context).getBoolean("isGPSOn", gpsEnabled) ? 
				context.getResources().getDrawable(R.drawable.ic_switch_gps_off) : context.getResources().getDrawable(R.drawable.ic_switch_gps_on);
			break;
		case R.id.sw_item_sync_icon:
			newIcon = SysSwitches.isAutoSyncEnabled() ? 
				context.getResources().getDrawable(R.drawable.ic_switch_sync_on) : context.getResources().getDrawable(R.drawable.ic_switch_sync_off);
			break;
		case R.id.sw_item_data_conn_icon:
			newIcon = SysSwitches.isNetworkConnected(context) ? 
				context.getResources().getDrawable(R.drawable.ic_switch_edge_on) : context.getResources().getDrawable(R.drawable.ic_switch_edge_off);
			break;
		case R.id.sw_item_autolockscreen_icon:
			newIcon = SysSwitches.isAutoLockScreenEnabled(context) ? 
				context.getResources().getDrawable(R.drawable.ic_switch_autolock_on) : context.getResources().getDrawable(R.drawable.ic_switch_autolock_off);
			break;
		}
		((ImageView)findViewById(iconId)).setImageDrawable(newIcon);
	}

	@Override
	public void onClick(View v) {
		// A tap changes the setting in place; its icon updates only once the resulting broadcast
		// or preference change arrives.
		switch (v.getId()) {
		case R.id.sw_item_airplane:
			SysSwitches.toggleAirplaneMode(context);
			break;
		case R.id.sw_item_ring_mode:
			SysSwitches.toggleRingerMode(context);
			break;
		case R.id.sw_item_grayity:
			SysSwitches.toggleAutoRotate(context);
			break;
		case R.id.sw_item_brightness:
			// Opens settings instead of toggling; this icon follows the brightness preference.
			SysSwitches.openBrightnessSettings(context);			
			break;
		case R.id.sw_item_wifi:
			SysSwitches.toggleWifi(context);
			break;
		case R.id.sw_item_bluetooth:
			SysSwitches.toggleBluetooth(context);
			break;
		case R.id.sw_item_gps:
			SysSwitches.toggleGps(context);
			break;
		case R.id.sw_item_sync:
			SysSwitches.toggleAutoSync(context);
			break;
		case R.id.sw_item_data_conn:
			SysSwitches.toggleDataConnection(context);
			break;
		case R.id.sw_item_autolockscreen:
			SysSwitches.toggleAutoLockScreen(context);
			break;
		}
	}


	/** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);  
        // Must come before setContentView, since window features cannot be requested after content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    	      
        setContentView(R.layout.switcher_activity);
        
        context = this;
        
        // Read before the icons are drawn so the GPS fallback is ready.
        gpsEnabled = SysSwitches.isGpsEnabled(context);
    	
    	for (int i = 0; i < switchItemIds.length; i++) {
    		View switchItem = findViewById(switchItemIds[i]);
    		switchItem.setOnClickListener(this);
    		switchItem.setOnLongClickListener(this);
    	}
    	
    	for (int i = 0; i < switchIconIds.length; i++) {
    		updateSwitchIcon(switchIconIds[i]);
    	}
    	
    	SysSwitches.getPreferences(context).registerOnSharedPreferenceChangeListener(this);
    	
    	// Six actions, each mapped to one icon by SwitchStateReceiver; GPS, brightness, auto-lock
    	// and auto-rotate arrive through preferences instead.
    	IntentFilter filter = new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION);
    	filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
    	filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
    	filter.addAction(AudioManager.RINGER_MODE_CHANGED_ACTION);
    	filter.addAction(Intent.ACTION_AIRPLANE_MODE_CHANGED);
    	filter.addAction("com.android.sync.SYNC_CONN_STATUS_CHANGED");
    	
    	SystemSwitcher.this.context.registerReceiver(receiver, filter);
        
    }
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	// Both subscriptions made in onCreate are dropped here so neither calls back into a
    	// destroyed activity.
    	SysSwitches.getPreferences(context).unregisterOnSharedPreferenceChangeListener(this);
    	SystemSwitcher.this.context.unregisterReceiver(receiver);
    }
    

	@Override
	public boolean onLongClick(View v) {
		switch (v.getId()) {
		case R.id.sw_item_airplane:
			startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
			break;
		case R.id.sw_item_ring_mode:
			startActivity(new Intent(Settings.ACTION_SOUND_SETTINGS));
			break;
		case R.id.sw_item_grayity:
		case R.id.sw_item_brightness:
			startActivity(new Intent(Settings.ACTION_DISPLAY_SETTINGS));
			break;
		case R.id.sw_item_wifi:
		case R.id.sw_item_bluetooth:
		case R.id.sw_item_data_conn:
			startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
			break;
		case R.id.sw_item_gps:
			startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
			break;
		case R.id.sw_item_sync:
			startActivity(new Intent(Settings.ACTION_SYNC_SETTINGS));
			break;
		// Of the ten items only auto-lock reaches here; returning false leaves the long press
		// unhandled, so the view may treat the release as a click.
		default:
			return false;
		}
		return true;
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences preferences,
			String key) {
		// Only four keys redraw an icon; any other key returns before updateSwitchIcon.
		int iconId = 0;
		
		if (key == "brightness") {
			iconId = R.id.sw_item_brightness_icon;
		}else if (key == "isGPSOn") {
			iconId = R.id.sw_item_gps_icon;
		}else if (key == "autoLockScreen") {
			iconId =  R.id.sw_item_autolockscreen_icon;
		}else if (key == "autoRotate") {
			iconId =  R.id.sw_item_grayity_icon;
		} else
			return;
		
		updateSwitchIcon(iconId);
	}
}
