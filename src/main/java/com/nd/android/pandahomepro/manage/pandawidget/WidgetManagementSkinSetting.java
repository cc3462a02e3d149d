/*
 * Settings screen for one panda widget, which is identified by the widgetLabel and
 * widgetPackageName extras. The label becomes the title. The theme-change checkbox starts from
 * PandaWidgetRegistry's stored state for that package. The checkbox, the toggle row and the
 * theme-selection row each get a listener that is given this activity.
 */
package com.nd.android.pandahomepro.manage.pandawidget;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.android.pandahomepro.R;

public class WidgetManagementSkinSetting extends Activity {
	
	String widgetLabel;
	String widgetPackageName;
	CheckBox themeCheckbox;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);//去标题
		// The launching intent must carry extras. getExtras() returns null without them, and this
		// call would then throw.
		widgetLabel = getIntent().getExtras().getString("widgetLabel");
		widgetPackageName = getIntent().getExtras().getString("widgetPackageName");
		
		setContentView(R.layout.widget_management_skin_setting);
		
		((TextView) findViewById(R.id.settingTitle)).setText(widgetLabel);
		
		themeCheckbox = ((CheckBox) findViewById(R.id.theme_change_checkbox));
		// The checkbox state reflects the registry's setting for this widget's package only.
		themeCheckbox.setChecked(PandaWidgetRegistry.getInstance().isThemeChangeEnabled(widgetPackageName));
		themeCheckbox.setOnCheckedChangeListener(new ThemeCheckChangeListener(this));
		((LinearLayout) findViewById(R.id.theme_change_toggle)).setOnClickListener(new ThemeToggleClickListener(this));
		((LinearLayout) findViewById(R.id.select_theme)).setOnClickListener(new SelectThemeClickListener(this));
		
	}
	
}
