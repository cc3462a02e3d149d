/*
 * Routes clicks from the search icon to the widget's beginSearch; a click from a view with any
 * other id is ignored.
 */
package com.nd.android.pandahome2.widget.baidu;

import android.view.View;

import com.nd.android.pandahomepro.R;

/**
 * 百度搜索框控件点击事件监听器
 */
class SearchClickListener implements View.OnClickListener {
	final BaiDuWidgetView widgetView;

	SearchClickListener(BaiDuWidgetView widgetView) {
		this.widgetView = widgetView;
	}
	
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.im_btn_search:
			widgetView.beginSearch();
			break;
		default:
			break;
		}
	}

}
