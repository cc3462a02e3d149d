/*
 * Runs on the handler's thread once fonts are loaded: it sets the title, makes the list adapter
 * rebuild its rows from the refreshed data, then marks checkedPosition as checked.
 */
package com.nd.android.pandahome2.manage;

import android.os.Handler;
import android.os.Message;

import com.nd.android.pandahomepro.R;

class FontSelectHandler extends Handler {
	final FontSelectActivity activity;

	FontSelectHandler(FontSelectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.setTitle(R.string.font_third_title);
		FontListAdapter adapter = (FontListAdapter) activity.listView
				.getAdapter();
		adapter.notifyDataSetInvalidated();
		activity.listView.setItemChecked(activity.checkedPosition, true);
	}
}
