/*
 * Background loader for the online widget list. On failure it posts NetworkErrorRunnable. On
 * success it replaces all stored widget records with the fetched items, marks the data source in
 * preferences and on the activity, and sends what 1 with the items to the activity's handler.
 */
package com.nd.android.pandahome2.skin;

import com.nd.android.pandahome2.skin.dao.WidgetInformationDao;
import com.nd.android.pandahome2.skin.model.WidgetListResult;
import com.nd.android.pandahome2.skin.net.WidgetListLoader;

import java.util.List;

class SkinListLoadThread extends Thread {
    final SkinMainActivity activity;
    private final int page;
    private final int pageSize;
    private final String packageName;

    SkinListLoadThread(SkinMainActivity activity, String packageName, final int page,
            final int pageSize) {
        super();
        this.activity = activity;
        this.packageName = packageName;
        this.page = page;
        this.pageSize = pageSize;
    }

    public synchronized void run() {
        WidgetListResult response = WidgetListLoader.getWidgetList(activity.context, packageName, page, pageSize);
        if(response.isFailed())
        {
            activity.handler.post(new NetworkErrorRunnable(this));
        } else {
            WidgetInformationDao dao = new WidgetInformationDao(activity.context);
            dao.clearAll();
            List items = response.getItems();
            dao.saveAll(items);
            SkinPreferences.setDataSourceFlag(activity.context);
            // A dataSource other than 0 makes SkinMainAdapter read icons from the sdcard cache and
            // makes SkinMainHandler start preview caching.
            activity.dataSource = 1;
            activity.handler.obtainMessage(1, items)
            .sendToTarget();
        }
    }

}
