/*
 * Opens a tapped recommended widget. On a Chinese locale it starts the in-app preview screen with
 * the item and its row index; elsewhere it sends a market details request for the widget's
 * package.
 */
package com.nd.android.pandahome2.manage.pandawidget.base;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.nd.android.pandahome2.manage.pandawidget.base.model.WidgetInfo;
import com.nd.android.pandahome2.manage.pandawidget.download.WidgetPreviewActivity;
import com.nd.android.util.AppUtil;

class WidgetBaseItemClickListener implements AdapterView.OnItemClickListener {

	final WidgetBaseWebActivity activity;
	
	WidgetBaseItemClickListener(WidgetBaseWebActivity activity) {
		
		this.activity = activity;
		
	}
	
	public void onItemClick(AdapterView adapterView, View view, int itemIndex, long id) {

		// The item comes from the list's current adapter, so that adapter must be a
		// WidgetRecommendAdapter holding WidgetInfo rows.
		WidgetRecommendAdapter adapter = (WidgetRecommendAdapter) activity.listView.getAdapter();

		Object item = adapter.getItem(itemIndex);

		WidgetInfo itemInfo = (WidgetInfo) item;

		if (AppUtil.isChineseLocale()) {

			Intent intent = new Intent(activity, WidgetPreviewActivity.class);

			intent.putExtra("widgetItemInfo", itemInfo);
			intent.putExtra("position", itemIndex);
			
			activity.startActivity(intent);

		} else {

			Intent marketIntent = new Intent();

			marketIntent.setData(Uri.parse("market://details?id=" + itemInfo.packageName));

			AppUtil.startMarketActivity(activity, marketIntent);

		}

	}
	
}
