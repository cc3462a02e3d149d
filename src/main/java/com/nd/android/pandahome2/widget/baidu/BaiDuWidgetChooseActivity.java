/*
 * Builds this activity's result and returns it at once, without showing any content. The result is
 * an Intent naming the search widget, this app's package, and one-element arrays holding the
 * widget's layout and preview resources. It is returned as RESULT_OK, and the activity then
 * finishes.
 */
package com.nd.android.pandahome2.widget.baidu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.nd.android.pandahomepro.R;

/**
 * 百度搜索窗口控件
 */
public class BaiDuWidgetChooseActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		Intent intent = new Intent();
		String packageName = this.getApplication().getPackageName();

		// 窗口控件名称
		intent.putExtra("widget_name", getString(R.string.pandahome_custom_widget_baidu));
		// 窗口控件所属应用程序包名称
		intent.putExtra("widget_package", packageName);
		// 窗口控件样式
		intent.putExtra("widget_layout_resource", 
				new int[] { R.xml.baidu_widget_4x1 });
		// 窗口控件预览样式
		intent.putExtra("widget_preview_resource",
				new int[] { R.drawable.baidu_widget_preview });
		setResult(RESULT_OK, intent);
		this.finish();
	}

}
