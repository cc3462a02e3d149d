/*
 * When clicked, broadcasts the theme id picked on the skins screen along with one flag for each
 * managed widget package. Only the screen's own widget is flagged true. The screen then closes.
 */
package com.nd.android.pandahome2.manage.pandawidget;

import android.content.Intent;
import android.view.View;

class ApplyThemeClickListener implements View.OnClickListener {
    final WidgetSkinsAssembleActivity activity;

    ApplyThemeClickListener(WidgetSkinsAssembleActivity widgetskinsassemble) {
        this.activity = widgetskinsassemble;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setAction("com.nd.android.pandahome.THEME_INFO");
        intent.putExtra("themeid", this.activity.selectedThemeId);
        WidgetManagementConfig.getInstance().putWidgetState(intent, this.activity.widgetPackageName);
        this.activity.sendBroadcast(intent);
        this.activity.finish();
    }
}
