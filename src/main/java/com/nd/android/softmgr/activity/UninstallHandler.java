/*
 * Main-thread handler for the uninstall activity. Message 10000 refreshes the current adapter and
 * shows the list. Message 10001 ends loading: for an empty list it shows the no-data layout,
 * otherwise it creates and sets a new adapter over the soft list and writes the item count and
 * formatted total size into the overview text.
 */
package com.nd.android.softmgr.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.nd.android.pandahomepro.R;
import com.nd.android.softmgr.util.FormatUtils;

class UninstallHandler extends Handler {

	final SoftMgrUninstallActivity activity;

	UninstallHandler(SoftMgrUninstallActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 10000:
			// The adapter is created only by 10001, so a 10000 that arrives first finds none and
			// only shows the list.
			if (activity.adapter != null) {
				activity.adapter.notifyDataSetChanged();
			}
			activity.listView.setVisibility(View.VISIBLE);
			break;
		case 10001:
			activity.loadingLayout.setVisibility(View.GONE);
			if (activity.softList.size() == 0) {
				activity.noDataLayout.setVisibility(View.VISIBLE);
			} else {
				activity.adapter = new UninstallListAdapter(activity, activity.context,
						activity.softList);
				activity.listView.setAdapter(activity.adapter);
				// computeTotalSize has to run before totalSize is read on the next line.
				activity.computeTotalSize();
				String sTotalSize = FormatUtils.formatSize(activity.totalSize, 2);
				// {1} takes the item count and {2} the total size formatted with argument 2, so 4
				// apps put 4 in place of {1}.
				String sOverview = activity.getText(R.string.soft_mgr_required_overview)
						.toString().replace("{1}", "" + activity.softList.size())
						.replace("{2}", sTotalSize);
				activity.overviewText.setText(sOverview);
			}
			activity.listView.setVisibility(View.VISIBLE);
			break;
		}
	}

}
