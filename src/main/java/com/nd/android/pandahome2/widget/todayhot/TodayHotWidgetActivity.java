/*
 * Describes the widget to whoever started this activity and closes at once: the result intent
 * carries the widget's display name, this package's name, a one-element array with the 4x3 layout
 * resource and one with its preview drawable, returned as RESULT_OK.
 */
package com.nd.android.pandahome2.widget.todayhot;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.nd.android.pandahomepro.R;

public class TodayHotWidgetActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		Intent data = new Intent();

		String package_name = getApplication().getPackageName();
		data.putExtra("widget_name", this.getString(R.string.todayhot_widget_name));
		data.putExtra("widget_package", package_name);
		int[] widget_layout = { R.xml.todayhot_4x3 };
		data.putExtra("widget_layout_resource", widget_layout);
		
		int[] widget_layout_preview = { R.drawable.widget_todayhot_preview_4x3 };
		data.putExtra("widget_preview_resource", widget_layout_preview);

		setResult(Activity.RESULT_OK, data);
		finish();
	}
}
