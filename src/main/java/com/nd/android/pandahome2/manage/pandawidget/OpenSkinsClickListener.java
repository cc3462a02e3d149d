/*
 * Opens the skins screen for one widget. It passes the setting screen's label and package name as
 * the "widgetLabel" and "widgetPackageName" extras, which the skins screen reads in onCreate.
 */
package com.nd.android.pandahome2.manage.pandawidget;

import android.content.Intent;
import android.view.View;

class OpenSkinsClickListener implements View.OnClickListener {
    final WidgetManagementSkinSetting setting;

    OpenSkinsClickListener(WidgetManagementSkinSetting wms) {
        this.setting = wms;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.setting, WidgetSkinsAssembleActivity.class);
        intent.putExtra("widgetLabel", this.setting.widgetLabel);
        intent.putExtra("widgetPackageName", this.setting.widgetPackageName);
        this.setting.startActivity(intent);
    }
}
