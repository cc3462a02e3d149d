/*
 * Click handler for the upgrade activity's ignore button. Checked items are removed from both the
 * shown list and the service's upgrade list, and a toast then reports how many.
 */
package com.nd.android.softmgr.activity;

import android.view.View;

import com.nd.android.pandahomepro.R;

import java.util.ArrayList;
import java.util.List;

/** 忽略按钮点击事件监听类 */
class IgnoreClickListener implements View.OnClickListener {

	final SoftMgrUpgradeActivity activity;

	IgnoreClickListener(SoftMgrUpgradeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// With no bound upgrade service nothing is removed, so the two lists stay in step.
		if (activity.upgradeService != null) {
			// Items are gathered first because removing them inside the for-each would throw
			// ConcurrentModificationException.
			List<SoftItem> checkedItems = new ArrayList<SoftItem>();
			for (SoftItem item: activity.softList) {
				if (item.isChecked()) {
					checkedItems.add(item);
				}
			}
			
			activity.softList.removeAll(checkedItems);
			activity.upgradeService.getUpgradeList().removeAll(checkedItems);
			// The toast and message 10001 come only when something was checked: 3 checked items
			// give a toast that starts with 3.
			if (checkedItems.size() > 0) {
				activity.showToast(checkedItems.size() + activity.getString(R.string.soft_mgr_no_notify_tip));
				activity.sendMessage(activity.messageHandler, 10001);
			}
			checkedItems.clear();
		}
	}

}
