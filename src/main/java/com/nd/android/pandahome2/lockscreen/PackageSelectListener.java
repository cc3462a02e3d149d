/*
 * Handles the dialog for a package row: option 0 broadcasts the pack intent for that package,
 * saves it as the lock config, marks its row selected and redraws, while option 1 does nothing.
 */
package com.nd.android.pandahome2.lockscreen;

import android.content.DialogInterface;
import android.content.Intent;

class PackageSelectListener implements DialogInterface.OnClickListener {

	final LockItemClickListener outer;

	PackageSelectListener(LockItemClickListener lockItemClickListener,
			String pack, int position, LockItemAdapter adapter) {
		super();
		this.outer = lockItemClickListener;
		this.pack = pack;
		this.position = position;
		this.adapter = adapter;
	}

	private final String pack;
	private final int position;
	private final LockItemAdapter adapter;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case 0:
			{
				Intent intent = LockIntentHelper.createPackIntent(pack);
				outer.controller.activity.sendBroadcast(intent);
				LockIntentHelper.saveLockConfig(outer.controller.context, pack);
				// Setting the index before notifyDataSetChanged lets the redraw move the marker to
				// this row.
				outer.controller.selectedIndex = position;
				adapter.notifyDataSetChanged();
				break;
			}
		case 1:
			break;
		}
	}
}
