/*
 * Applies a change in the number of launcher screens when OK is pressed, and closes the activity
 * on Cancel. Growing or shrinking the screen count is sent to the favorites content URI as a
 * screenSetting update. On success the new page count, default screen and prompt state are saved,
 * a toast is shown, and message 0 goes to the activity's handler two seconds later.
 */
package com.nd.android.pandahome2.manage;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.view.View;
import android.widget.Toast;

import com.nd.android.launcher.LauncherProvider;
import com.nd.android.pandahome2.PandaLog;
import com.nd.android.pandahome2.PandaSettings;
import com.nd.android.pandahome2.ThemeCommand;
import com.nd.android.pandahomepro.R;

class ScreenSettingClickListener implements View.OnClickListener {
	final ScreenSettingActvity activity;

	ScreenSettingClickListener(ScreenSettingActvity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ok:
			PandaLog.debug("ScreenSettingActvity",
					activity.screenMode + "----" + activity.defaultScreen);
			ContentResolver cr = activity.getContentResolver();
			int result = -1;
			if (activity.screenMode > activity.initialScreen) {
				// The offset is half the added screens, rounded down: going from 5 to 9 screens
				// gives offset 2, while going from 5 to 6 gives 0, which skips the update but
				// still counts as success.
				int k = (activity.screenMode - activity.initialScreen) / 2;
				ContentValues values = new ContentValues();

				PandaLog.debug("ScreenSettingActvity", "offset----" + k);
				if (k > 0) {
					values.put("offset", k);
					result = cr.update(LauncherProvider.favoritesUri, values,
							"screenSetting", null);
				} else {
					result = 1;
				}
			} else if (activity.screenMode < activity.initialScreen) {
				// For example, shrinking 7 screens to 3 gives left (7-3)/2 = 2 and right (7+3)/2-1
				// = 4.
				int left = (activity.initialScreen - activity.screenMode) / 2;
				int right = (activity.initialScreen + activity.screenMode) / 2 - 1;
				PandaLog.debug("ScreenSettingActvity", left + "----" + right);
				ContentValues values = new ContentValues();

				values.put("left", left);
				values.put("right", right);
				result = cr.update(LauncherProvider.favoritesUri, values,
						"screenSetting", null);
			} else {
				result = 1;
			}
			// Settings are saved only when update reports a positive row count or the count did
			// not change.
			if (result > 0) {
				ThemeCommand.setPage(activity.screenMode);
				ThemeCommand.setMode(activity.defaultScreen);
				PandaSettings.getInstance().setScreenPromptState(activity.promptState);
					
				Toast.makeText(activity,
						activity.getString(R.string.screen_setting_successful),
						Toast.LENGTH_SHORT).show();
				activity.handler.sendEmptyMessageDelayed(0, 2000);
			} else {
				PandaLog.error("ScreenSettingActvity", "set fail:" + result);
				Toast.makeText(activity,
						activity.getString(R.string.screen_setting_fail),
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.cancel:
			activity.finish();
			break;
		}
	}
}
