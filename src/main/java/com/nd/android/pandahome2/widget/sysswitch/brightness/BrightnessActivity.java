/*
 * Cycles the system screen brightness one step each time it is launched, then closes itself right
 * away. onCreate reads the current setting and forces manual mode so a fixed value holds. It picks
 * the next level and writes it both to the system settings and to this window's attributes, so the
 * change shows at once. It then records the new value in the SysSwitches preferences.
 */
package com.nd.android.pandahome2.widget.sysswitch.brightness;

import android.app.Activity;
import android.content.ContentResolver;
import android.os.Bundle;
import android.provider.Settings;
import android.view.WindowManager;
import android.widget.Toast;

import com.nd.android.pandahome2.widget.sysswitch.SysSwitches;
import com.nd.android.pandahomepro.R;

public class BrightnessActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		try{
			ContentResolver resolver = getContentResolver();
			int brightness = Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS);
			// When the mode is unset, the read defaults to automatic, so a missing value is also
			// switched to manual below.
			int brightnessMode = Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC); 
			if(Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC == brightnessMode)
			{
				Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE,Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
			}
			// Readings below 153 go to 153 (60%). Those are all taken here, so the next branch
			// only sees 153 and above: 255 or more drops to 77 (30%), and 153 through 254 rises to
			// 255 (100%).
			if(brightness < 153)
			{
				Toast.makeText(this, getResources().getString(R.string.sys_brightness)+"60%", Toast.LENGTH_SHORT).show();
				Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, 153);
							
				WindowManager.LayoutParams lp = this.getWindow().getAttributes(); 
				// Integer math comes first: 153*100/255 = 60, and 60/100 then gives 0.6f for the
				// window.
				lp.screenBrightness = ((float)(153 * 100 / 255)) / 100;
				
				this.getWindow().setAttributes(lp); 
				brightness = 153;
			}
			else if(brightness < 102 || brightness >= 255)
			{		
				Toast.makeText(this, getResources().getString(R.string.sys_brightness)+"30%", Toast.LENGTH_SHORT).show();
				Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, 77);
				
				
				WindowManager.LayoutParams lp = this.getWindow().getAttributes(); 
				// 7700/255 truncates to 30, giving 0.3f.
				lp.screenBrightness = ((float)(77 * 100 / 255)) / 100;    					
				this.getWindow().setAttributes(lp);
				brightness = 77;
	
			}
			else
			{
				Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255);
	
				Toast.makeText(this, getResources().getString(R.string.sys_brightness)+"100%", Toast.LENGTH_SHORT).show();
				WindowManager.LayoutParams lp = this.getWindow().getAttributes(); 
				lp.screenBrightness = 1.0f;    					
				this.getWindow().setAttributes(lp);
				brightness = 255;
			}
			//保存亮度数据	
			SysSwitches.getPreferences(this).edit().putInt("brightness", brightness).commit();

		}catch (Throwable e) 
		{ 
			// Any failure, such as the brightness setting not being found, ends up only as a toast
			// of its message.
			Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
		}
		
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Finishes on any focus change, gained or lost, so the activity lasts only as long as it
		// takes its window to appear.
		finish();
	}

}
