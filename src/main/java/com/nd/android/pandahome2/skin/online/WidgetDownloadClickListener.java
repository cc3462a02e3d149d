/*
 * Click handler for a widget entry whose WidgetInfo is carried as the view's tag. Under a Chinese
 * locale it opens the in-app widget preview with that info; otherwise it opens the widget's store
 * page through a market details URI built from its package name.
 */
package com.nd.android.pandahome2.skin.online;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.nd.android.pandahome2.manage.pandawidget.base.model.WidgetInfo;
import com.nd.android.pandahome2.manage.pandawidget.download.WidgetPreviewActivity;
import com.nd.android.pandahome2.skin.SkinPreferences;
import com.nd.android.util.AppUtil;

class WidgetDownloadClickListener implements View.OnClickListener {
	final SkinOnlineDetailActivity activity;
	
	WidgetDownloadClickListener(final SkinOnlineDetailActivity activity){
		this.activity = activity;
	}
	
	public void onClick(View v) {
		WidgetInfo info = (WidgetInfo)v.getTag();
		
		if (AppUtil.isChineseLocale()){
			Intent intent = new Intent(activity.context, WidgetPreviewActivity.class);
			intent.putExtra("widgetItemInfo", info);
			// Post-increment: the extra gets the current value of the shared static counter, and
			// the counter then moves on by one for the next click.
			intent.putExtra("position", SkinPreferences.position++);
			activity.startActivity(intent);
		} else {
			Intent intent = new Intent();
			intent.setData(Uri.parse(new StringBuilder(32).append("market://details?id=").append(info.packageName).toString()));
			AppUtil.startMarketActivity(activity.context, intent);
		}
	}
}
