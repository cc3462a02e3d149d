/*
 * Applies the background jobs' results to the required-software screen on the handler's thread.
 * Code 10000 refreshes the adapter as icons load, 10001 builds the list from the first page, 10002
 * appends a later page and 10003 shows the no-connection text. Codes 10001 and 10002 also clear
 * the loading flag.
 */
package com.nd.android.softmgr.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.nd.android.pandahomepro.R;

class ReqSoftHandler extends Handler {
	
	final SoftMgrReqSoftActivity activity;
	
	ReqSoftHandler(final SoftMgrReqSoftActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case 10000:
			if (activity.adapter != null) {
				activity.adapter.notifyDataSetChanged();
			}
			return;
		case 10001:
			activity.loadingLayout.setVisibility(View.GONE);
			if (activity.queuedItems == null || activity.queuedItems.size() == 0) {
				activity.noDataLayout.setVisibility(View.VISIBLE);
			} else {
				activity.items.addAll(activity.queuedItems);
				activity.adapter = new RequiredListAdapter(activity,activity.context, activity.items);
				activity.listView.setAdapter(activity.adapter);
				// The scroll listener is attached here, after the adapter exists and holds the
				// first page.
				activity.listView.setOnScrollListener(new ReqSoftScrollListener(activity));
			}
			activity.loading = false;
			return;
		case 10002:
			activity.bottomLoadingLayout.setVisibility(View.GONE);
			if (activity.queuedItems != null) {
				activity.items.addAll(activity.queuedItems);
				// Relies on a 10001 message having already created the adapter.
				activity.adapter.notifyDataSetChanged();
			}
			activity.loading = false;
			return;
		case 10003:
			activity.noDataText.setText(R.string.common_no_connection);
			return;
	}
	}

}
