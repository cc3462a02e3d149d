/*
 * Handles the two settings buttons by view id. The wallpaper button starts an image picker that
 * asks for a PNG crop the size of the screen. The restore button broadcasts a clear-image intent
 * for the package and shows a toast.
 */
package com.nd.android.pandahome2.lockscreen;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Toast;

import com.nd.android.pandahome2.DisplayInfo;
import com.nd.android.pandahomepro.R;

class SettingsClickListener implements View.OnClickListener {

	final ScreenLockSettingsActivity activity;

	SettingsClickListener(ScreenLockSettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.screen_lock_wallpaper_button:
			{
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);  
				intent.setType("image/*");  
				intent.putExtra("crop", "");  
				// Output size and aspect ratio both use the screen's pixel dimensions. Example: a
				// 480x800 screen asks for a 480x800 crop with aspect 480:800.
				intent.putExtra("outputX", DisplayInfo.getInstance().getMetrics().widthPixels);  
				intent.putExtra("outputY", DisplayInfo.getInstance().getMetrics().heightPixels);  
				intent.putExtra("aspectX", DisplayInfo.getInstance().getMetrics().widthPixels);  
				intent.putExtra("aspectY", DisplayInfo.getInstance().getMetrics().heightPixels);  
				intent.putExtra("scale", true);  
				intent.putExtra("noFaceDetection", true);  
				intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.name());  
				// Request code 0; the result reaches ScreenLockSettingsActivity.onActivityResult,
				// which does not check the code.
				activity.startActivityForResult(intent, 0); 
			}
			break;
		case R.id.screen_lock_restore_button: {
			Intent intent = LockIntentHelper.createClearImageIntent(activity.packageName);
			activity.sendBroadcast(intent);
			// Confirms the clear, since the broadcast itself returns nothing to check.
			Toast toast = Toast.makeText(activity, R.string.screen_lock_settings_toast, Toast.LENGTH_SHORT);
			toast.show();
			} 
		break;
		}
	}
}
