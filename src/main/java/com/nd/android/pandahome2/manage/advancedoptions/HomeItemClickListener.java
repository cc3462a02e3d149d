/*
 * Item click handler for the home list: the clicked position is used as an index into
 * DeskItemMover.homes, so adapter order must match that list.
 */
package com.nd.android.pandahome2.manage.advancedoptions;

import android.view.View;
import android.widget.AdapterView;

class HomeItemClickListener implements AdapterView.OnItemClickListener {

	HomeItemClickListener(DeskItemMover mover) {
		this.mover = mover;
	}

	final DeskItemMover mover;

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        
        mover.showImportConfirm(arg2);
        mover.homeListDialog.dismiss();
    }

}
