/*
 * Workspace item for an app widget: the constructor sets itemType 4 and the widget id,
 * writeToValues adds appWidgetId after the base fields, and toString returns the id.
 */
package com.nd.android.launcher;

import android.appwidget.AppWidgetHostView;
import android.content.ContentValues;

/**
 * Widget放在desktop上时，对应的数据项
 */
public class WidgetItem extends ItemInfo {

    /**
     * Widget对应的ID
     */
    public int appWidgetId;
    AppWidgetHostView hostView = null;

    WidgetItem(int appWidgetId) {
        itemType = 4;
        this.appWidgetId = appWidgetId;
    }

    @Override
    public void writeToValues(ContentValues values) {
        super.writeToValues(values);
        values.put("appWidgetId", appWidgetId);
    }
    
    @Override
    public String toString() {
        return Integer.toString(appWidgetId);
    }
}
