/*
 * Dispatcher for the software library screen. Worker Runnables store their results on the activity
 * and send a code, and this handler turns that code into view changes. 10002 finishes the category
 * list, 10001 a first page, 10003 a further page, 10000 a refresh after icon loads, and 10004 a
 * connection error. The activity's loading flag is cleared only by 10001 and 10003.
 */
package com.nd.android.softmgr.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import com.nd.android.pandahomepro.R;

class SoftLibHandler extends Handler {
    final SoftMgrSoftLibActivity activity;

    SoftLibHandler(final SoftMgrSoftLibActivity _activity) {
        activity = _activity;
    }

    public void handleMessage(Message message) {
        switch (message.what) {
            case 10002:
                activity.typeLoadingView.setVisibility(View.GONE);
                if (activity.typeList != null && activity.typeList.size() > 0) {
                    activity.typeAdapter = new SoftTypeAdapter(activity, activity.appContext, activity.typeList);
                    activity.typeListView.setVisibility(View.VISIBLE);
                    activity.typeListView.setAdapter(activity.typeAdapter);
                    activity.typeListView.refreshDrawableState();
                } else {
                    // Color 0 is fully transparent, which clears any background on the empty view.
                    activity.noTypeView.setBackgroundColor(0);
                    Button btn = (Button) activity.noTypeView.findViewById(R.id.btn_nodata_reflash);
                    btn.setOnClickListener(new SoftLibRefreshClickListener(activity));
                    activity.noTypeView.setVisibility(View.VISIBLE);
                }
                break;

            case 10000:
                if (activity.allSoftGrid != null) {
                    activity.allSoftGrid.notifyDataSetChanged();
                }
                break;

            case 10001:
                activity.loadingView.setVisibility(View.GONE);
                if (activity.categories != null) {
                    // Results are appended to apps rather than replacing it, so the list grows
                    // page by page.
                    activity.apps.addAll(activity.categories);
                }
                if (activity.apps.size() == 0) {
                    activity.noDataView.setVisibility(View.VISIBLE);
                    activity.reloadButton.setOnClickListener(new SoftLibReloadClickListener(activity));
                } else {
                    // The adapter and scroll listener are set up once; later results only notify
                    // the existing adapter.
                    if (activity.allSoftGrid == null) {
                        activity.allSoftGrid = new SoftLibAdapter(activity, activity.appContext, activity.apps);
                        activity.listView.setAdapter(activity.allSoftGrid);
                        activity.listView.setOnScrollListener(new SoftLibScrollListener(activity));
                    } else {
                        activity.allSoftGrid.notifyDataSetChanged();
                    }
                }
                activity.loading = false;
                break;
            case 10004:
                activity.loadingView.setVisibility(View.GONE);
                activity.noDataView.setVisibility(View.VISIBLE);
                // Unlike the page results, this branch leaves loading as it was.
                activity.errorText.setText(R.string.common_no_connection);
                activity.reloadButton.setOnClickListener(new SoftLibReloadClickListener(activity));
                break;
            case 10003:
                activity.bottomLoadingView.setVisibility(View.GONE);
                if (activity.categories != null) {
                    activity.apps.addAll(activity.categories);
                    // Relies on 10001 having already created allSoftGrid, since it is not
                    // null-checked here.
                    activity.allSoftGrid.notifyDataSetChanged();
                }
                activity.loading = false;
                break;
        }
    }
}
