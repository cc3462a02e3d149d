/*
 * Shows a title-less screen from the widget_detail layout and keeps the WidgetDetailInfo passed
 * under the intent key "widgetItemInfo".
 */
package com.nd.android.pandahomepro.manage.pandawidget.download;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;

import com.nd.android.pandahomepro.R;
import com.nd.android.util.ActivityHelper;

/**
 * 类描述：Widget详情信息界面
 */
public class WidgetDetailActivity extends Activity
{
	/**
	 * Null when the intent carries no "widgetItemInfo" extra.
	 */
	private WidgetDetailInfo widgetItem;
	
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        // Must run before setContentView, as Android requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        setContentView(R.layout.widget_detail);
        ActivityHelper.init((Context)this);
        //panda插件的详情信息以及存储的信息
        widgetItem = (WidgetDetailInfo) getIntent().getSerializableExtra("widgetItemInfo");
    }
}
