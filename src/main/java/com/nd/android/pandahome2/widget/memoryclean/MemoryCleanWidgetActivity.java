/*
 * Builds this activity's result and returns it at once, without showing any UI. The result is
 * RESULT_OK with an Intent naming the memory-clean widget, this app's package, and one-element
 * arrays of its 1x1 layout and preview resources. The activity then finishes.
 */
package com.nd.android.pandahome2.widget.memoryclean;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.nd.android.pandahomepro.R;

/**
 * 内存清理窗口控件
 */
public class MemoryCleanWidgetActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		Intent intent = new Intent();
		// The package name comes from the Application, so the result names the app that hosts the
		// widget.
		String packageName = this.getApplication().getPackageName();

		// 窗口控件名称
		intent.putExtra("widget_name", getString(R.string.memory_cleaner));
		// 窗口控件所属应用程序包名称
		intent.putExtra("widget_package", packageName);
		// 窗口控件样式
		intent.putExtra("widget_layout_resource", new int[] { R.xml.memory_clean_1x1 });
		// 窗口控件预览样式
		intent.putExtra(
				"widget_preview_resource",
				new int[] { R.drawable.ic_launcher_pandahome_customwidget_memory_clean_1x1 });
		setResult(RESULT_OK, intent);
		this.finish();
	}
}
