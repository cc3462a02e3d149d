/*
 * Stores each check change at once as the enabled flag of the setting screen's widget package,
 * through the shared config; no other state is kept here.
 */
package com.nd.android.pandahome2.manage.pandawidget;

import android.widget.CompoundButton;

class SkinSettingCheckListener implements CompoundButton.OnCheckedChangeListener {
    final WidgetManagementSkinSetting setting;

    SkinSettingCheckListener(WidgetManagementSkinSetting wms) {
        this.setting = wms;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        WidgetManagementConfig.getInstance().setWidgetEnabled(this.setting.widgetPackageName, isChecked);
    }
}
