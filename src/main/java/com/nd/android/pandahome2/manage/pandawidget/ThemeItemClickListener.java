/*
 * Shows the theme tapped in the list as the new selection. It stores the theme's id on the skins
 * activity, writes the name after the first slash into the selected label, and rebuilds the
 * selected preview from that theme's id and type.
 */
package com.nd.android.pandahome2.manage.pandawidget;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.nd.android.pandahome2.model.ThemeInfo;

class ThemeItemClickListener implements AdapterView.OnItemClickListener {
    final WidgetSkinsAssembleActivity activity;
    private final LinearLayout selectedWidgetLayout;

    ThemeItemClickListener(WidgetSkinsAssembleActivity widgetskinsassemble, LinearLayout linearLayout) {
        this.activity = widgetskinsassemble;
        this.selectedWidgetLayout = linearLayout;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        String themeDescription = ((ThemeInfo) this.activity.themeItems.get(position)).name;
        int widgetType = ((ThemeInfo) this.activity.themeItems.get(position)).type;
        this.activity.selectedThemeId = ((ThemeInfo) this.activity.themeItems.get(position)).themeId;
        this.activity.selectedTextView.setText(themeDescription.substring(themeDescription.indexOf("/") + 1));
        // The old preview is removed first, so the layout holds only one widget view at a time.
        this.selectedWidgetLayout.removeAllViews();
        this.selectedWidgetLayout.addView(this.activity.createWidgetView(this.activity.selectedThemeId, widgetType, this.activity.widgetPackageName));
        parent.setSelection(position);
    }
}
