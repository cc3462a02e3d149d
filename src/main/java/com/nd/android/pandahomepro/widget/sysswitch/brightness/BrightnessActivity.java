/*
 * Steps the system screen brightness one notch per launch, shows the new percentage in a toast,
 * saves the level and closes. onCreate reads the 0–255 brightness, forces manual mode and picks
 * the next level. It writes that level to system settings and to this window's attributes, so the
 * change shows at once, and stores it under "brightness". onWindowFocusChanged then finishes the
 * activity.
 */
package com.nd.android.pandahomepro.widget.sysswitch.brightness;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.provider.Settings;
import android.view.WindowManager.LayoutParams;
import android.widget.Toast;

import com.nd.android.pandahomepro.R;

public class BrightnessActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		try {
			ContentResolver resolver = getContentResolver();
			// Without a default this getInt throws when the setting is absent; the catch below
			// turns that into a toast and nothing is changed.
			int level = Settings.System.getInt(resolver, "screen_brightness");

			// switch automatic brightness off so the manual level takes effect
			int mManualModeThreshold = 1;
			// A missing mode setting defaults to 1, so it is treated as automatic and switched to
			// manual (0).
			int statusControl = Settings.System.getInt(resolver, "screen_brightness_mode", mManualModeThreshold);
			if(mManualModeThreshold == statusControl){
				Settings.System.putInt(resolver, "screen_brightness_mode", 0);
			}

			// 153 is 60% of the 255 maximum; any level below it, e.g. 77, moves up to 153.
			int sLookupThresh = 153;
			
			// cycle through 60% -> 100% -> 30% -> 60%
			if(level < sLookupThresh){
				Toast.makeText(this, new StringBuilder()
				.append(getResources().getString(R.string.sys_brightness))
				.append("60%").toString(), Toast.LENGTH_SHORT).show();
				Settings.System.putInt(resolver, "screen_brightness", 153);
				level = 153;
				LayoutParams p = getWindow().getAttributes();
				p.screenBrightness = 153 / 255f;
				getWindow().setAttributes(p);
			}else{
				int mHoldLookupThresh = 102;
				int sMaxLookupThresh = 255;
				// Here level is already at least 153, so only 255 or more takes the 30% step (77
				// of 255); a level from 153 to 254 goes to 255.
				if(level < mHoldLookupThresh || level >= sMaxLookupThresh){
					Toast.makeText(this, new StringBuilder()
					.append(getResources().getString(R.string.sys_brightness))
					.append("30%").toString(), Toast.LENGTH_SHORT).show();
					Settings.System.putInt(resolver, "screen_brightness", 77);
					level = 77;
					LayoutParams p = getWindow().getAttributes();
					p.screenBrightness = 0.3f;
					getWindow().setAttributes(p);
				}else{
					Settings.System.putInt(getContentResolver(), 
							"screen_brightness", sMaxLookupThresh);
					level = sMaxLookupThresh;
					Toast.makeText(this, new StringBuilder()
					.append(getResources().getString(R.string.sys_brightness))
					.append("100%").toString(), Toast.LENGTH_SHORT).show();
					LayoutParams p = getWindow().getAttributes();
					p.screenBrightness = 255 / 255f;
					getWindow().setAttributes(p);
				}
			}
			SharedPreferences prefs = getSharedPreferences("panda_fuelmanage", Context.MODE_PRIVATE);
			Editor editor = prefs.edit();
			// Every branch updates level, so the stored value is the new level.
			editor.putInt("brightness", level).commit();
		} catch (Throwable e) {
			Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus){
		super.onWindowFocusChanged(hasFocus);
		// Finishing on any focus change, gained or lost, keeps the activity from staying open
		// after its one step.
		finish();
	}
}
