/*
 * Caches the three child views of one inflated list row so WidgetListAdapter.getView can rebind a
 * recycled row without looking its views up again.
 */
package com.nd.android.pandahome2.custom.widget;

import android.widget.ImageView;
import android.widget.TextView;

final class ViewHolder
{
    public TextView status;
    public ImageView icon;
    public TextView name;
    final WidgetListAdapter adapter;

    ViewHolder(WidgetListAdapter adapter)
    {
        this.adapter = adapter;
    }
}
