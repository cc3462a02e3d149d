/*
 * Detail screen that hides the title bar, inflates widget_detail, sets the AppUtil context and
 * reads its widgetItemInfo extra before calling initDetail.
 */
package com.nd.android.pandahome2.manage.pandawidget.download;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.nd.android.pandahomepro.R;
import com.nd.android.util.AppUtil;

public class WidgetDetailActivity extends Activity {
	private WidgetDetailInfo widgetInfo;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.widget_detail);
		AppUtil.setAppContext(this);
		// The cast throws ClassCastException if the extra under this key is any other
		// Serializable, such as a WidgetInfo.
		widgetInfo=(WidgetDetailInfo) this.getIntent().getSerializableExtra("widgetItemInfo");
		initDetail();
	}
	
	private void initDetail(){
		
	}
	
	
}
