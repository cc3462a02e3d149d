/*
 * Recommend tab list: supplies the asset path and SD card cache path of the recommended widget
 * data, using the _en file unless the locale is Chinese, and sets the app context again after the
 * base setup.
 */
package com.nd.android.pandahome2.manage.pandawidget.base;

import android.os.Bundle;

import com.nd.android.util.AppUtil;

public class WidgetRecommendActivity extends WidgetBaseWebActivity {
	
	public WidgetRecommendActivity(){
		super();
	}
	
	public String getResourcePath(){
		return AppUtil.isChineseLocale()?"widgetdata/recommend_data.xml":"widgetdata/recommend_data_en.xml";
	}
	
	public String getFilePath(){
		return AppUtil.isChineseLocale()?"/sdcard/PandaHome2/caches/Widgets/widgetdata/recommend_data.xml":"/sdcard/PandaHome2/caches/Widgets/widgetdata/recommend_data_en.xml";
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppUtil.setAppContext(this);
	}
	

}
