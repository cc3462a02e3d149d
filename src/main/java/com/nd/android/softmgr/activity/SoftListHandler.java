/*
 * Turns the soft list workers' codes into view changes. 10001 shows a first page or the empty
 * view, and 10002 appends a later page. 10000 refreshes after icon loads, 10003 shows a connection
 * error for the first page, and 10004 shows scrollNoDataLayout after a later page fails.
 */
package com.nd.android.softmgr.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.nd.android.pandahomepro.R;

class SoftListHandler extends Handler {
    final SoftMgrSoftListActivity activity;

    SoftListHandler(final SoftMgrSoftListActivity _activity) {
        activity = _activity;
    }

    public void handleMessage(Message message) {
        switch(message.what) {
            case 10000:
                if (activity.adapter != null) {
                    activity.adapter.notifyDataSetChanged();
                }
                break;
            case 10001:
                activity.loadingLayout.setVisibility(View.GONE);
                // An empty result covers both a null list, set after a failed fetch, and a page
                // with no items.
                if (activity.pendingList == null || activity.pendingList.size() == 0) {
                    // Keep a connection error already shown for this page.
                    if (activity.noDataLayout.getVisibility() != View.VISIBLE) {
                        // On a first-page connection failure, SoftListPageLoader sends 10003
                        // before the result code, so noDataLayout is already visible here and its
                        // connection text stays.
                        activity.noDataLayout.setVisibility(View.VISIBLE);
                        activity.noDataErrorText.setText(R.string.common_no_data);
                    }
                }
                else {
                    activity.softList.addAll(activity.pendingList);
                    // A new adapter is built on softList after each first page, once pendingList
                    // has been appended to it.
                    activity.adapter = new SoftMgrSoftListAdapter (activity, activity.context, activity.softList);
                    activity.listView.setAdapter(activity.adapter);
                    activity.listView.setOnScrollListener(new ListScrollListener(activity));
                }
                // refreshing is cleared here and in 10002 only, not by the error codes.
                activity.refreshing = false;
                break;
            case 10002:
                activity.loadingBottomLayout.setVisibility(View.GONE);
                if (activity.pendingList != null) {
                    activity.softList.addAll(activity.pendingList);
                    // Relies on 10001 having set the adapter; it is not null-checked here.
                    activity.adapter.notifyDataSetChanged();
                }
                activity.refreshing = false;
                break;
            case 10003:
                activity.loadingLayout.setVisibility(View.GONE);
                activity.noDataLayout.setVisibility(View.VISIBLE);
                activity.noDataErrorText.setText(R.string.common_no_connection);
                activity.reloadButton.setOnClickListener(new SoftListClickListener(activity));
                break;
            case 10004:
                activity.scrollNoDataLayout.setVisibility(View.VISIBLE);
                break;
        }
    }
}
