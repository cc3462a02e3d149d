/*
 * Carries one widget entry on top of ItemInfo: a label, class and package name, a type, a host
 * widget id and a cell count are kept in private fields behind plain setters and getters, next to
 * public config and minimum-size fields. Of the fields declared here, only the widget id is
 * written to ContentValues.
 */
package com.nd.android.pandahome2.custom.widget.preview;

import android.content.ContentValues;

import com.nd.android.launcher.ItemInfo;

public class WidgetPreviewInfo extends ItemInfo
{

    private String label;
    private String className;
    private String packageName;
    private int type;
    private int widgetId;
    private int cellCount;
    /** Resource id of the widget's own config xml, in its package. */
    public int configId;
    public int minWidth;
    public int minHeight;
    
    public WidgetPreviewInfo() {
        container = -100L;
    }
    
    public String getLabel()
    {
        return label;
    }

    public void setType(int type)
    {
        this.type = type;
    }

	@Override
	public void writeToValues(ContentValues values)
	{
		// This is put before the superclass call, so if ItemInfo.writeToValues also writes
		// appWidgetId, its value replaces this one.
		values.put("appWidgetId", widgetId);
		super.writeToValues(values);
	}

    public void setLabel(String label)
    {
        this.label = label;
    }

    public String getPackageName()
    {
        return packageName;
    }

    public void setCellCount(int cellCount)
    {
        this.cellCount = cellCount;
    }

    public void setClassName(String className)
    {
        this.className = className;
    }

    public int getType()
    {
        return type;
    }

    public void setWidgetId(int widgetId)
    {
        this.widgetId = widgetId;
    }

    public void setPackageName(String packageName)
    {
        this.packageName = packageName;
    }

    public int getCellCount()
    {
        return cellCount;
    }

    public int getWidgetId()
    {
        return widgetId;
    }
}
