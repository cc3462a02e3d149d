/*
 * Routes a tap on a list row. The trailing placeholder opens a download page, the default row
 * opens the dialog handled by DefaultSelectListener, and other rows open the dialog handled by
 * PackageSelectListener for that row's package.
 */
package com.nd.android.pandahome2.lockscreen;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.nd.android.util.AppUtil;

class LockItemClickListener implements AdapterView.OnItemClickListener {

	final LockListController controller;
	

	LockItemClickListener(LockListController lockListController, LockItemAdapter adapter) {
		this.controller = lockListController;
		this.adapter = adapter;
	}

	private final LockItemAdapter adapter;

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// the last entry is the Panda Lock placeholder when it is not installed
		int pandaLockIndex = parent.getCount()-1;
		String pack = ((LockAppItem)controller.items.get(position)).packageName;  
		// Every row but the last becomes selected on tap, before any dialog choice; the last row
		// is selected only through PackageSelectListener. Example: with rows default, A, B,
		// placeholder, tapping 1 sets selectedIndex 1 and tapping 3 leaves it.
		if (position < controller.items.size() - 1) {
			controller.selectedIndex = position;			
		}
		// When the lock package was found, the last row is a real package and falls through to the
		// package dialog.
		if(!controller.pandaLockFound && position == pandaLockIndex) {
			AppUtil.openAppDownloadPage(controller.context, "com.nd.android.pandalock");
		} else if (position == 0) {
			new AlertDialog.Builder(controller.activity).setItems(com.nd.android.pandahomepro.R.array.screen_lock_item_click_operations, new DefaultSelectListener(this, adapter )).create().show();
		} else {
			new AlertDialog.Builder(controller.activity).setItems(com.nd.android.pandahomepro.R.array.screen_lock_item_click_operations_no_setting, 
					new PackageSelectListener(this, pack, position, adapter)).create().show();
		}
	}

}
