/*
 * Settings screen for one widget, opened with the widget's label and package name as intent
 * extras. The label becomes the title. A checkbox starts from WidgetManagementConfig's enabled
 * state for that package. The activity passes itself to three listeners: checkbox changes, taps on
 * the toggle row and taps on the select-theme row.
 */
package com.nd.android.pandahome2.manage.pandawidget;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.android.pandahomepro.R;

public class WidgetManagementSkinSetting extends Activity {

	String widgetPackageName;
	CheckBox themeCheckBox;
	String widgetLabel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The intent must carry extras, or getExtras() yields null here; both values are read
		// before initViews uses them.
		widgetLabel = this.getIntent().getExtras()
				.getString("widgetLabel");
		widgetPackageName = this.getIntent().getExtras()
				.getString("widgetPackageName");
		setContentView(R.layout.widget_management_skin_setting);
		initViews();
	}

	private void initViews() {
		TextView textView = (TextView) findViewById(R.id.settingTitle);
		textView.setText(widgetLabel);
		// The checked state is set before the listener is attached, so it does not fire a change
		// on this initial value.
		themeCheckBox = (CheckBox) findViewById(R.id.theme_change_checkbox);
		themeCheckBox.setChecked(WidgetManagementConfig.getInstance()
				.isWidgetEnabled(widgetPackageName));
		themeCheckBox.setOnCheckedChangeListener(new com.nd.android.pandahome2.manage.pandawidget.SkinSettingCheckListener(
				this));
		LinearLayout themeChange = (LinearLayout) findViewById(R.id.theme_change_toggle);
		themeChange
				.setOnClickListener(new com.nd.android.pandahome2.manage.pandawidget.ToggleCheckClickListener(
						this));
		LinearLayout selectTheme = (LinearLayout) findViewById(R.id.select_theme);
		selectTheme
				.setOnClickListener(new com.nd.android.pandahome2.manage.pandawidget.OpenSkinsClickListener(
						this));
	}

}
