/*
 * Preview click handler on the skin detail screen; the clicked view's tag must hold a WidgetInfo.
 * With a Chinese locale it opens the in-app widget preview. Otherwise it opens the market details
 * page for the widget's package.
 */
package com.nd.android.pandahome2.skin;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.nd.android.pandahome2.manage.pandawidget.base.model.WidgetInfo;
import com.nd.android.pandahome2.manage.pandawidget.download.WidgetPreviewActivity;
import com.nd.android.util.AppUtil;

class LocalSkinPreviewClickListener implements View.OnClickListener {
    final LocalSkinDetailActivity activity;

    LocalSkinPreviewClickListener(LocalSkinDetailActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        WidgetInfo widgetInfo = (WidgetInfo)v.getTag();
        if(AppUtil.isChineseLocale()) {
            Intent intent = new Intent(activity.context, WidgetPreviewActivity.class);
            intent.putExtra("widgetItemInfo", widgetInfo);
            // The current value of the shared static position counter is passed, then the counter
            // is incremented on each such click.
            intent.putExtra("position", SkinPreferences.position++);
            activity.startActivity(intent);
        } else {
            Intent intent = new Intent();
            intent.setData(Uri.parse("market://details?id=" + widgetInfo.packageName));
            AppUtil.startMarketActivity(activity.context, intent);
        }
    }

}
