/*
 * Panda tab list: supplies the bundled asset path and the SD card cache path of the widget data,
 * choosing the _en file unless the locale is Chinese.
 */
package com.nd.android.pandahome2.manage.pandawidget.base;

import android.os.Bundle;

import com.nd.android.util.AppUtil;

public class WidgetPandaActivity extends WidgetBaseWebActivity {
	
	public WidgetPandaActivity(){
		super();
	}
	public String getResourcePath(){
		return AppUtil.isChineseLocale()?"widgetdata/pandahome_widget_data.xml":"widgetdata/pandahome_widget_data_en.xml";
	}
	
	public String getFilePath(){
		// Same relative path as the asset, under the widget cache directory.
		return AppUtil.isChineseLocale()?"/sdcard/PandaHome2/caches/Widgets/widgetdata/pandahome_widget_data.xml":"/sdcard/PandaHome2/caches/Widgets/widgetdata/pandahome_widget_data_en.xml";
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

}
