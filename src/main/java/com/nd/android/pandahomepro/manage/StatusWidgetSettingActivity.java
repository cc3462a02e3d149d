/*
 * Settings screen for the status widget. A checkbox mirrors the isTheme flag in the status_widget
 * preferences, true when unset, and a button hands skin choosing to ChooseSkinClickListener2.
 * onResume sets the box again so it shows a value changed while another screen was in front.
 */
package com.nd.android.pandahomepro.manage;

import android.app.Activity;
import android.os.Bundle;
import android.widget.CheckBox;

import com.nd.android.pandahomepro.R;

public class StatusWidgetSettingActivity extends Activity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.statuswidget_setting);
		
		CheckBox checkBox = (CheckBox)findViewById(R.id.status_widget_skin);
		checkBox.setChecked(getSharedPreferences("status_widget", MODE_PRIVATE).getBoolean("isTheme", true));
		checkBox.setOnCheckedChangeListener(new CheckedChangeListener(this));
		
		findViewById(R.id.status_widget_choose_skin).setOnClickListener(new ChooseSkinClickListener2(this));
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		CheckBox checkBox = (CheckBox)findViewById(R.id.status_widget_skin);
		checkBox.setChecked(getSharedPreferences("status_widget", MODE_PRIVATE).getBoolean("isTheme", true));
	}
}
