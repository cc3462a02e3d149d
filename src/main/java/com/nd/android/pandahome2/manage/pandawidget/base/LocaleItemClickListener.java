/*
 * Opens WidgetLocalePickerActivity for the tapped row, passing which package to act on and its
 * install state.
 */
package com.nd.android.pandahome2.manage.pandawidget.base;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class LocaleItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    final WidgetLocaleActivity activity;

    LocaleItemClickListener(WidgetLocaleActivity widgetlocaleactivity)
    {
        super();
        activity = widgetlocaleactivity;
    }

    public void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        // The position indexes activity.providerList directly, so the adapter rows must stay in the
        // same order as providerList.
        WidgetLocalItem widgetlocalitem = (WidgetLocalItem)activity.providerList.get(i);
        Intent intent = new Intent(activity.context, com.nd.android.pandahome2.manage.pandawidget.base.WidgetLocalePickerActivity.class);
        // For state 0 the extra named package_name carries the apk file path instead of a package
        // name, so the picker must read it according to the status extra.
        if(widgetlocalitem.installState == 0)
        {
            intent.putExtra("package_name", widgetlocalitem.apkPath);
        } else
        {
            intent.putExtra("package_name", widgetlocalitem.packageName);
        }
        intent.putExtra("status", widgetlocalitem.installState);
        activity.context.startActivity(intent);
    }
}
