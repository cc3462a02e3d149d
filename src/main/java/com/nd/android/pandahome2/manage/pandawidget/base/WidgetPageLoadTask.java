package com.nd.android.pandahome2.manage.pandawidget.base;

class WidgetPageLoadTask
    implements Runnable
{

    final WidgetRecommendAdapter owner;

    WidgetPageLoadTask(WidgetRecommendAdapter widgetrecommendadapter)
    {
        super();
        owner = widgetrecommendadapter;
    }

    public void run()
    {
        WidgetBaseWebActivity widgetbasewebactivity = owner.activity;
        // The tab's own list: the new page number fills the first %s and pageSize fills the
        // second (st).
        String s = owner.activity.serverUrl;
        WidgetBaseWebActivity widgetbasewebactivity1 = owner.activity;
        // firstPage, the last page loaded, is advanced before the request, so each run loads the
        // next page. For example, firstPage 2 requests page 3 and leaves 3 stored.
        int i = widgetbasewebactivity1.firstPage + 1;
        widgetbasewebactivity1.firstPage = i;
        widgetbasewebactivity.loadPage(s, i, owner.activity.pageSize);
    }
}
