/*
 * Provides the panda tab's two data locations: a cached XML under the sdcard widget cache and a
 * bundled asset fallback. Each has a Chinese or English variant chosen by locale. All loading is
 * inherited from WidgetBaseWebActivity.
 */
package com.nd.android.pandahomepro.manage.pandawidget.base;

import android.os.Bundle;

import com.nd.android.util.ActivityHelper;

public class WidgetPandaActivity extends WidgetBaseWebActivity {
	@Override
	public final String getDataFilePath() {
		// A non-Chinese locale selects the "_en" file, so each language keeps its own cache.
		return ActivityHelper.isChineseLocale() ? 
			"/sdcard/PandaHome2/caches/Widgets/widgetdata/pandahome_widget_data.xml" : 
				"/sdcard/PandaHome2/caches/Widgets/widgetdata/pandahome_widget_data_en.xml";
	}

	@Override
	public final String getAssetPath() {
		return ActivityHelper.isChineseLocale() ? 
				"widgetdata/pandahome_widget_data.xml" : 
					"widgetdata/pandahome_widget_data_en.xml";
	}
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
