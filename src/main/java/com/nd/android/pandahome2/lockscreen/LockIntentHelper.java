/*
 * Builds the broadcasts sent under the action "com.nd.android.pandahome.lock" and keeps the lock
 * settings in the private "config" preferences. Each intent carries an int array "_actions" and
 * usually the target package in "_pack"; the image intents add a URI string or raw bytes.
 * LockListController queries receivers for the same action string, so the listed packages are the
 * ones these intents reach.
 */
package com.nd.android.pandahome2.lockscreen;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.Uri;

public class LockIntentHelper {
	
	public static Intent createResetIntent() {
		// Carries no "_pack", only action code 2.
		Intent intent = new Intent("com.nd.android.pandahome.lock");
		intent.putExtra("_actions", new int[] {2});
		return intent;
	}
	
	/**
	 * Besides building the intent, commits the enabled flag under LOCK_PREFIX plus the package, so
	 * isLockEnabled reads it back. Example: pack "com.example.lock" with enabled true stores true
	 * under "lock#com.example.lock" and sends action 4; false sends 5.
	 */
	public static Intent createSetLockIntent(Context context, String pack, boolean enabled) {
		Intent intent = new Intent("com.nd.android.pandahome.lock");
		intent.putExtra("_pack", pack);
		int action = (enabled ? 4 : 5);
		SharedPreferences prefs = context.getSharedPreferences("config", Context.MODE_PRIVATE);
		Editor editor = prefs.edit();
		editor.putBoolean(LOCK_PREFIX + pack, enabled);
		editor.commit();
		intent.putExtra("_actions", new int[]{action});
		return intent;
	}
	
	public static final String LOCK_PREFIX = "lock#";

	
	public static Intent createPackIntent(String packageName) {
		Intent intent = new Intent("com.nd.android.pandahome.lock");
		intent.putExtra("_pack", packageName);
		// The same code as the reset intent, followed by 1.
		intent.putExtra("_actions", new int[] {2, 1});
		return intent;
	}
	
	public static Intent createImageUriIntent(String pack, Uri uri) {
		Intent intent = new Intent("com.nd.android.pandahome.lock");
		intent.putExtra("_pack", pack);
		intent.putExtra("_actions", new int[] {3});
		// uri must not be null, since toString is called on it.
		intent.putExtra("_image_uri",uri.toString());
		return intent;
	}

	public static Intent createImageDataIntent(String pack, byte[] data) {
		Intent intent = new Intent("com.nd.android.pandahome.lock");
		intent.putExtra("_pack", pack);
		intent.putExtra("_actions", new int[] {3});
		intent.putExtra("_image_data", data);
		return intent;
	}
	
	/**
	 * Returns the package saved by saveLockConfig, or null when none is stored.
	 */
	public static String getLockConfig(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("config", Context.MODE_PRIVATE);
		return prefs.getString("lock_config",null);
	}
	
	public static void saveLockConfig(Context context, String packName) {
		SharedPreferences prefs = context.getSharedPreferences("config", Context.MODE_PRIVATE);
		Editor editor = prefs.edit();
		// A null packName makes later getLockConfig calls return null.
		editor.putString("lock_config", packName);
		editor.commit();
	}

	public static Intent createPackWallpaperIntent(String wallPackage) {
		Intent intent = new Intent("com.nd.android.pandahome.lock");
		intent.putExtra("_pack", wallPackage);
		intent.putExtra("_actions", new int[] {3});
		return intent;
	}

	public static boolean isLockEnabled(Context context, String packageName) {
		SharedPreferences prefs = context.getSharedPreferences("config", Context.MODE_PRIVATE);
		// A package that was never toggled counts as enabled.
		return prefs.getBoolean(LOCK_PREFIX + packageName, true);
	}

	public static Intent createClearImageIntent(String pack) {
		// Reuses the image-data intent with null bytes.
		return createImageDataIntent(pack, null);
	}
	
}
