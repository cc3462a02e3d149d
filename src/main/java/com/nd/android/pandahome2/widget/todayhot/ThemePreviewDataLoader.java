/*
 * Loads the price and preview data for the theme preview. It sends 3 before loading, then 4 on
 * success, or 5 when the detail source yields no item.
 */
package com.nd.android.pandahome2.widget.todayhot;

import com.nd.android.pandahomepro.R;
import com.nd.android.util.JsonParser;

class ThemePreviewDataLoader implements Runnable {
    
    final TodayHotThemePreviewActivity activity;
    
    ThemePreviewDataLoader(TodayHotThemePreviewActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void run() {
        activity.loadHandler.sendEmptyMessage(3);
        final JsonParser results = TodayHotDetailActivity.parseFirstItem(activity.detailUrl);
        if (results != null) {
            // A previewUrl without "http" is replaced by the url field of the preview object, when
            // that object exists.
            if (activity.previewUrl.indexOf("http") == -1) {
                JsonParser objs = results.getObject("preview");
                if (objs != null) {
                    activity.previewUrl = objs.getString("url", null);
                }
            }
            activity.shareText = results.getString("price", null);
            // A missing price falls back to the free label. ThemePreviewHandler compares shareText
            // with that label to choose between the download and buy captions.
            if (activity.shareText == null) {
                activity.shareText = activity.getString(R.string.dynamic_wallpaper_free);
            }
            // actionText is the market_price format string filled in with the price.
            activity.actionText = String.format(activity.getString(R.string.market_price), activity.shareText);
            activity.loadHandler.sendEmptyMessage(4);
        } else {
            activity.loadHandler.sendEmptyMessage(5);
        }
    }
}
