/*
 * Updates the download button of the theme detail screen from theme download broadcasts, and
 * reacts only to the theme it currently shows.
 */
package com.nd.android.pandahome2.manage.shop;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.nd.android.pandahomepro.R;

class ThemeDetailDownloadReceiver extends BroadcastReceiver {
	final ThemeShopThemeDetailActivity activity;

	ThemeDetailDownloadReceiver(final ThemeShopThemeDetailActivity activity) {
		this.activity = activity;
	}

	public void onReceive(Context context, Intent intent) {
		String themeId = intent.getStringExtra("themeId");
        String packageId = intent.getStringExtra("id");
		
		// Broadcasts about other themes, or broadcasts with no themeId extra, are ignored.
		if(themeId != null && themeId.equals(activity.currentTheme.getId())){
			// A missing state extra gives -1, which matches no case and leaves the button as it
			// is.
			int state = intent.getIntExtra("state", -1);
			switch(state){
			// State 1 is what sendDownloadStart sends and state 2 is what sendDownloadComplete
			// sends.
			case 1:
				activity.downloadView.setText(R.string.theme_shop_theme_download_now);
				activity.downloadView.setBackgroundResource(R.drawable.panda_feedback_btn_press);
				break;
			case 2:
                // The id extra is stored on the activity before the button switches to the apply
                // label.
                activity.downloadedThemeId = packageId;
				activity.downloadView.setText(R.string.theme_shop_theme_apply);
				activity.downloadView.setBackgroundResource(R.drawable.panda_feedback_btn_press);
				break;
			}
		}
	}

	 
}
