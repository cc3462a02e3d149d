package com.nd.android.pandahome2.pandabox.view;

import com.nd.android.pandahome2.custom.widget.model.AppWidgetInfo;
import com.nd.android.util.CompareUtils;

import java.util.Comparator;

/**
 * Orders AppWidgetInfo items by cellX, then cellY, then the previewImage string, using
 * CompareUtils; compare casts both arguments, so any other type throws ClassCastException.
 */
class AppItemComparator implements Comparator
{

    public int compareItems(AppWidgetInfo app1, AppWidgetInfo app2)
    {
        if(app1.cellX != app2.cellX)
            return CompareUtils.compareInt(app1.cellX, app2.cellX);
        // Example: cells (0,2) and (1,0) differ in cellX, so (0,2) sorts first without cellY being
        // looked at.
        if(app1.cellY != app2.cellY)
            return CompareUtils.compareInt(app1.cellY, app2.cellY);
        else
            return CompareUtils.compareStrings(app1.previewImage, app2.previewImage);
    }

    @Override
	public int compare(Object o1, Object o2)
    {
        return compareItems((AppWidgetInfo)o1, (AppWidgetInfo)o2);
    }
}
