/*
 * Drives the theme preview views from loader messages. 3 shows the loading layout. 4 shows the web
 * preview along with the price and button caption. 5 hides the loading layout and shows a
 * data-error toast. 2 sets the apply caption.
 */
package com.nd.android.pandahome2.widget.todayhot;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.nd.android.pandahomepro.R;

class ThemePreviewHandler extends Handler {
    
    final TodayHotThemePreviewActivity activity;

    ThemePreviewHandler(TodayHotThemePreviewActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        switch (msg.what) {
            case 2:
                activity.downloadButton.setText(activity.applyText);
                break;

            case 3:
                activity.loadingLayout.setVisibility(View.VISIBLE);
                activity.webView.setVisibility(View.GONE);
                break;

            case 4:
                activity.loadingLayout.setVisibility(View.GONE);
                activity.webView.setVisibility(View.VISIBLE);
                activity.feeView.setText(activity.actionText);
                // The caption is chosen in order: apply if already downloaded; otherwise download
                // for a free price and buy for any other price.
                if (activity.isDownloaded()) {
                    activity.downloadButton.setText(activity.applyText);
                } else {
                    if (activity.shareText.equals(activity.getString(R.string.dynamic_wallpaper_free))) {
                        activity.downloadButton.setText(activity.downloadText);
                    } else {
                        activity.downloadButton.setText(activity.buyText);
                    }
                }

                // JavaScript and the bridge are set up before loadUrl, so the asset page can call
                // the bridge under the name myjs.
                activity.webView.getSettings().setJavaScriptEnabled(true);
                activity.webView.addJavascriptInterface(new ThemePreviewJsBridge(activity), "myjs"); // 添加JS监听
                activity.webView.loadUrl("file:///android_asset/shop_theme_preview.htm");
                break;

            case 5:
                activity.loadingLayout.setVisibility(View.GONE);
                // The web view stays hidden after 5, because 3 hid it earlier.
                Toast.makeText(activity.context, R.string.todayhot_data_error, Toast.LENGTH_SHORT).show();
                break;

            default:
                break;
        }
    }
}
