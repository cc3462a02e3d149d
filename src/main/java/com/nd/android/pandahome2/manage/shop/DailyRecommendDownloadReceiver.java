/*
 * Updates the download button of the daily recommendation screen from theme download broadcasts,
 * and reacts only to the theme it currently shows.
 */
package com.nd.android.pandahome2.manage.shop;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.nd.android.pandahomepro.R;

class DailyRecommendDownloadReceiver extends BroadcastReceiver {
	final ThemeShopThemeDailyRecommentActivity activity;

	DailyRecommendDownloadReceiver(
			final ThemeShopThemeDailyRecommentActivity activity) {
		this.activity = activity;
	}

	public void onReceive(final Context context, final Intent intent) {
		final String themeId = intent.getStringExtra("themeId");
        final String packageId = intent.getStringExtra("id");
		
		// Broadcasts about other themes, or broadcasts with no themeId extra, change nothing.
		if(themeId != null && themeId.equals(activity.recommendTheme.getId())){
			// A missing state extra gives -1, which matches no case.
			int state = intent.getIntExtra("state", -1);
			switch(state){
			// The states match what ThemeDownloadBroadcaster sends: 1 from sendDownloadStart and 2
			// from sendDownloadComplete.
			case 1:
				activity.downloadButton.setText(R.string.theme_shop_theme_download_now);
				activity.downloadButton.setBackgroundResource(R.drawable.panda_feedback_btn_press);
				break;
			case 2:
                // The id extra is kept on the activity before the button switches to the apply
                // label.
                activity.appliedThemeId = packageId;
				activity.downloadButton.setText(R.string.theme_shop_theme_apply);
				activity.downloadButton.setBackgroundResource(R.drawable.panda_feedback_btn_press);
				break;
			}
		}
	}

	 
}
