/*
 * Handles a click on the detail screen's download button. It checks the button's current label
 * first and the item type second. An install label installs the downloaded APK, an apply label
 * applies a theme or a skin, and any other label opens a link, starts a download or shows the shop
 * page, depending on the type.
 */
package com.nd.android.pandahome2.widget.todayhot;

import android.view.View;

import com.nd.android.pandahomepro.R;
import com.nd.android.util.AppUtil;

import java.io.File;

class DetailButtonClickListener implements View.OnClickListener {
    
    final TodayHotDetailActivity activity;
    
    DetailButtonClickListener(TodayHotDetailActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        String buttonText = activity.downloadButton.getText().toString();
        if (buttonText.equals(activity.getString(R.string.common_button_install))) {
            // The APK is looked for in the download directory, under the file name taken from the
            // download URL.
            String dir = "/sdcard/download/" + AppUtil.getFileName(activity.downloadUrl);
            File apkFile = new File(dir);
            AppUtil.installApk(activity.context, apkFile);
        } else if (buttonText.equals(activity.getString(R.string.common_button_apply))) {
            // Type "2" applies a theme; every other type applies a skin.
            if (activity.type.equals("2")) {
                activity.applyTheme();
            } else {
                activity.applySkin();
            }
        } else if (activity.type.equals("3")) {
            activity.openUrl();
        } else if (activity.type.equals("1")) {
            activity.openUrl();
        } else if (activity.type.equals("4")) {
                activity.startDownload();
        } else if (activity.type.equals("2")) {
            activity.showShopDetail();
        }
    }
}
