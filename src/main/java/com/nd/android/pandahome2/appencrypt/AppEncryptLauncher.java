/*
 * Routes app launches through the lock check. startEncryptedActivity looks up the target's package
 * in PasswordDatabase. If the package is locked, it starts an unlock screen built by
 * buildLaunchIntent and carries the app's launch intent in the "extra_intent" extra; otherwise it
 * starts the given intent directly. After either start it plays the theme's app-open sound. Launch
 * failures end in a toast or a printed stack trace instead of propagating to the caller.
 */
package com.nd.android.pandahome2.appencrypt;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.nd.android.pandahome2.appencrypt.activity.AppEncryptGraphicGridActivtiy;
import com.nd.android.pandahome2.appencrypt.activity.AppEncryptPasswordPopWinActivity;
import com.nd.android.pandahome2.theme.ThemeManager;
import com.nd.android.pandahome2.theme.media.SoundPoolManager;
import com.nd.android.pandahome2.theme.media.SoundSettings;
import com.nd.android.pandahomepro.R;

/**
 * 程序解密模块工具类
 * 
 *
 */
public class AppEncryptLauncher {
	
	/**
	 * 构造解密启动窗口需要的intent
	 * @param isEncrypt 是否加密解密操作的标志
	 * @param context 
	 * @param passwordInfo
	 * @return
	 */
	public static Intent buildLaunchIntent(boolean isEncrypt, Context context, PasswordInfo passwordInfo){
		Intent intent = new Intent();
		// The two conditions are exclusive, so exactly one status is set: 2001 when isEncrypt is
		// true and 2000 otherwise.
		if(isEncrypt){
			intent.putExtra("extra_status", 2001);
		}
		if(!isEncrypt){
			intent.putExtra("extra_status", 2000);
		}
		
		if(passwordInfo != null){
			// Window type 11000 selects the password pop-up and 11001 the graphic grid. Any other
			// value leaves the intent without a target class. When no PasswordInfo is stored, the
			// password pop-up is used.
			switch(passwordInfo.windowType){
				case 11000:
					intent.setClass(context, AppEncryptPasswordPopWinActivity.class);
					break;
					
				case 11001:
					intent.setClass(context, AppEncryptGraphicGridActivtiy.class);
					break;
				default:
					break;
			}
		}else{
			intent.setClass(context, AppEncryptPasswordPopWinActivity.class);
		}
		
		return intent;
	}

	/**
	 * 从指定intent启动程序，启动之前判断是否加密
	 * @param intent
	 * @param context 在哪个context下启动
	 */
	public static void startEncryptedActivity(Intent intent,
			Context context) {
		try {
			// 是否被加密软件加过锁，是的先启动加密Activity，否则正常启动
		    PasswordDatabase pd = PasswordDatabase.getInstance(context);
		    LockedAppInfo lockedAppInfo = new LockedAppInfo();
		    ComponentName componentName = intent.getComponent();
		    boolean hasLocked = false;
		    // An intent without an explicit component is never treated as locked and is started
		    // directly.
		    if(componentName != null){
			    lockedAppInfo.setPackageName(componentName.getPackageName());
			    lockedAppInfo.setClassName(componentName.getClassName());
			    hasLocked = pd.isAppLocked(lockedAppInfo);
		    }
		    
			
			if(hasLocked){
				AppEncryptUtils.showMessage(context, R.string.app_encrypt_app_notify_msg);
				
				boolean isEncrypt = true;
				Intent wrapperIntent = AppEncryptLauncher.buildLaunchIntent(isEncrypt, context, pd.loadPasswordInfo());
				// The carried intent comes from the package and class names copied into
				// lockedAppInfo above, not from the caller's intent object.
				wrapperIntent.putExtra("extra_intent", lockedAppInfo.getLaunchIntent());
				context.startActivity(wrapperIntent);
			}else{
				context.startActivity(intent);
			}
			
			// Reached only when startActivity did not throw, so a failed launch plays no sound.
			SoundPoolManager soundPoolManager = SoundPoolManager.getInstance();
			soundPoolManager.playSound(context, 
					ThemeManager.getCurrentTheme().getThemeResources().getThemeSoundId("sound_application_open"), 
					SoundSettings.getInstance().isApplicationOpen());
			
		} catch (ActivityNotFoundException e) {
			// ActivityNotFoundException and SecurityException show the same toast; only the
			// security case is also logged.
			Toast.makeText(context, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
		} catch (SecurityException e) {
			Toast.makeText(context, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
			Log.e("startActivitySafely", "Launcher does not have the permission to launch " + intent +
					". Make sure to create a MAIN intent-filter for the corresponding activity " +
					"or use the exported attribute for this activity.", e);
		} catch(Exception e){
			e.printStackTrace();
		}
	}

}
