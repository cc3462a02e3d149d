/*
 * Handles download-finished broadcasts for the theme preview when actionId is "2" or "4". It shows
 * a toast when is_show_toast is true. It relabels the download button to apply only if the
 * broadcast's id extra equals this preview's themeId.
 */
package com.nd.android.pandahome2.widget.todayhot;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.nd.android.pandahomepro.R;

class ThemePreviewDownloadReceiver extends BroadcastReceiver {
    
    final TodayHotThemePreviewActivity activity;

    ThemePreviewDownloadReceiver(TodayHotThemePreviewActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
        if (activity.actionId.equals("2") || activity.actionId.equals("4")) {
            String themeId = intent.getStringExtra("id");
            boolean isShowToast = intent.getBooleanExtra("is_show_toast", false);
            if (isShowToast) {
                Toast.makeText(activity.context, R.string.common_download_ended, Toast.LENGTH_LONG).show();
            }
            // The toast appears for either matching action type, even when the finished download
            // is a different theme.
            if (themeId.equals(activity.themeId)) {
                activity.downloadButton.setText(activity.getString(R.string.common_button_apply));
            }
        }
    }

}
