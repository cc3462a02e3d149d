/*
 * Flips the setting screen's theme check box on each click, checking it when clear and clearing it
 * when checked. Because setChecked is used, any change listener on the box runs too.
 */
package com.nd.android.pandahome2.manage.pandawidget;

import android.view.View;

class ToggleCheckClickListener implements View.OnClickListener {
    final WidgetManagementSkinSetting setting;

    ToggleCheckClickListener(WidgetManagementSkinSetting wms) {
        this.setting = wms;
    }

    @Override
    public void onClick(View v) {
        if (this.setting.themeCheckBox.isChecked()) {
            this.setting.themeCheckBox.setChecked(false);
        } else {
            this.setting.themeCheckBox.setChecked(true);
        }
    }
}
