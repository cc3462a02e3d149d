/*
 * Turns a change of list selection into an item click on the same row, so the click listener
 * updates the label and preview whether a row is selected or tapped. Losing the selection does
 * nothing.
 */
package com.nd.android.pandahome2.manage.pandawidget;

import android.view.View;
import android.widget.AdapterView;

class ThemeItemSelectedListener implements AdapterView.OnItemSelectedListener {
    final WidgetSkinsAssembleActivity activity;

    ThemeItemSelectedListener(WidgetSkinsAssembleActivity widgetskinsassemble) {
        this.activity = widgetskinsassemble;
    }

    @Override
    public void onItemSelected(AdapterView parent, View view, int position, long id) {
        parent.performItemClick(view, position, id);
    }

    @Override
    public void onNothingSelected(AdapterView adapterview) {
    }
}
