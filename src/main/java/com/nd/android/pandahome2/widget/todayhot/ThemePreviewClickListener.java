/*
 * Handles the two buttons of the theme preview screen by view id. The download button applies the
 * theme when its label equals applyText, and otherwise downloads the shop item for themeId. The
 * detail button opens TodayHotDetailActivity with the three extras that DetailDataLoader reads,
 * then finishes the preview.
 */
package com.nd.android.pandahome2.widget.todayhot;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

import com.nd.android.pandahome2.manage.shop.ThemeDownloadHelper;
import com.nd.android.pandahome2.model.ThemeItem;
import com.nd.android.pandahomepro.R;
import com.nd.android.util.AppUtil;

class ThemePreviewClickListener implements View.OnClickListener {
    
    final TodayHotThemePreviewActivity activity;

    ThemePreviewClickListener(TodayHotThemePreviewActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.todayhot_theme_pre_down:
                // The label, set by ThemePreviewHandler and ThemePreviewDownloadReceiver, decides
                // between apply and download.
                if (activity.downloadButton.getText().equals(activity.applyText)) {
                    activity.applyThemeAsync();
                } else {
                    ThemeItem theme = activity.getShopItem(activity.themeId);
                    // The app context is set before the download helper is created and used.
                    AppUtil.setAppContext(activity.context);
                    ThemeDownloadHelper downloadHelper = new ThemeDownloadHelper();
                    downloadHelper.download(activity.context, theme);
                }
                break;

            case R.id.todayhot_theme_pre_detail:
                Intent intent = new Intent();
                intent.setComponent(new ComponentName(activity.context, TodayHotDetailActivity.class));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // These keys match DetailDataLoader: detailurl becomes skinName, actionId becomes
                // the type and marketUrl becomes packageName.
                intent.putExtra("detailurl", activity.detailUrl);
                intent.putExtra("marketUrl", activity.marketUrl);
                intent.putExtra("actionId", activity.actionId);
                activity.context.startActivity(intent);
                // Finishing here means the detail screen takes the preview's place.
                activity.finish();
                break;

            default:
                break;
        }
    }
}
