/*
 * Holds the five views of one list row so WidgetLocaleAdapter looks them up once per inflated row
 * and reuses them through the view tag.
 */
package com.nd.android.pandahome2.manage.pandawidget.base;

import android.widget.ImageView;
import android.widget.TextView;

public class ViewHolder
{

    public ImageView iconView;
    public TextView publishDateView;
    public TextView titleView;
    public TextView updateView;
    public TextView versionView;
    final WidgetLocaleActivity activity;

    public ViewHolder(WidgetLocaleActivity widgetlocaleactivity)
    {
        super();
        activity = widgetlocaleactivity;
    }
}
