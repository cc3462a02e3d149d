package com.nd.android.pandahome2.manage.pandawidget.base;

import android.os.Handler;
import android.os.Message;

class LocaleHandler extends Handler
{

    final WidgetLocaleActivity activity;

    LocaleHandler(WidgetLocaleActivity widgetlocaleactivity)
    {
        super();
        activity = widgetlocaleactivity;
    }

    public void handleMessage(Message message)
    {
        // The message content is ignored. Any message rebuilds the adapter from a fresh copy of
        // providerList.
        activity.adapter = new WidgetLocaleAdapter(activity, activity.context, activity.providerList);
        activity.listView.setAdapter(activity.adapter);
        activity.adapter.notifyDataSetChanged();
        super.handleMessage(message);
    }
}
