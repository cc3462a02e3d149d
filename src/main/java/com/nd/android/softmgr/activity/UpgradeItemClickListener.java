/*
 * Toggles the checked mark of a tapped upgrade-list row, then asks the screen to redraw by sending
 * code 10000 to the given handler. UpgradeBatchClickListener later reads these marks.
 */
package com.nd.android.softmgr.activity;

import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

import java.util.List;

class UpgradeItemClickListener implements AdapterView.OnItemClickListener {
	final SoftMgrUpgradeActivity activity;
	
	private List items;
	
	private Handler handler;	
	
	public UpgradeItemClickListener(SoftMgrUpgradeActivity activity, List items,
			Handler handler) {
		this.activity = activity;
	    this.items = items;
	    this.handler = handler;
    }

	@Override
    public void onItemClick(AdapterView parent, View v, int position, long id) {
		// Positions index the list given at construction, so that list must match the adapter's
		// rows.
		SoftItem item = (SoftItem) items.get(position);
		if(item.isChecked()){
			item.setChecked(false);
		}
		else{
			item.setChecked(true);
		}
		activity.sendMessage(handler, 10000);
    }
}
