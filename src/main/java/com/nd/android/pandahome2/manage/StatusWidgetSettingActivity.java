/*
 * Settings screen for the status widget. A checkbox shows the isTheme flag from the status_widget
 * preferences, treated as true when unset, and a second view gets its own click listener. onResume
 * reads the flag again so a change made elsewhere shows on return. The checkbox listener is
 * attached by then, so setChecked fires it whenever the stored value differs from the box.
 */
package com.nd.android.pandahome2.manage;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.CheckBox;

import com.nd.android.pandahomepro.R;

public class StatusWidgetSettingActivity extends Activity {
    
    private void bindSkinSettings() {
        CheckBox skinCheckBox = (CheckBox)findViewById(R.id.status_widget_skin);
        SharedPreferences sharedPrefs = getSharedPreferences("status_widget", Context.MODE_PRIVATE);
        boolean isTheme = sharedPrefs.getBoolean("isTheme", true);
        skinCheckBox.setChecked(isTheme);
        // The listener is attached after setChecked, so the initial state does not trigger it.
        skinCheckBox.setOnCheckedChangeListener(new StatusThemeToggleListener(this));
        findViewById(R.id.status_widget_choose_skin).setOnClickListener(new WidgetThemeClickListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.statuswidget_setting);
        
        bindSkinSettings();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        CheckBox skinCheckBox = (CheckBox)findViewById(R.id.status_widget_skin);
        SharedPreferences sharedPrefs = getSharedPreferences("status_widget", Context.MODE_PRIVATE);
        boolean isTheme = sharedPrefs.getBoolean("isTheme", true);
        skinCheckBox.setChecked(isTheme);
    }
}
