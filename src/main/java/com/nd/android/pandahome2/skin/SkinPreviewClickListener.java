/*
 * Handles a click on the widget info panel by previewing the widget stored in the clicked view's
 * tag. In a Chinese locale it opens WidgetPreviewActivity; elsewhere it opens the market details
 * page for the widget's package.
 */
package com.nd.android.pandahome2.skin;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.nd.android.pandahome2.manage.pandawidget.base.model.WidgetInfo;
import com.nd.android.pandahome2.manage.pandawidget.download.WidgetPreviewActivity;
import com.nd.android.util.AppUtil;

class SkinPreviewClickListener implements View.OnClickListener {
    final LocalSkinManagerActivity owner;

    SkinPreviewClickListener(LocalSkinManagerActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        WidgetInfo widget = (WidgetInfo) v.getTag();

        if (AppUtil.isChineseLocale()) {
            Intent intent = new Intent(owner.context, WidgetPreviewActivity.class);
            intent.putExtra("widgetItemInfo", widget);
            // The post-increment passes the shared counter's current value, starting at 1, and
            // then advances it, so successive clicks send 1, 2, 3.
            intent.putExtra("position", SkinPreferences.position++);
            owner.startActivity(intent);
        } else {
            Intent marketIntent = new Intent();
            marketIntent.setData(Uri.parse("market://details?id=" + widget.packageName));
            AppUtil.startMarketActivity(owner.context, marketIntent);
        }
    }
}
