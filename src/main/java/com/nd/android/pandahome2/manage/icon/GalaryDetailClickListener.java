/*
 * Returns the tapped picture's path as the "data" extra of an OK result and closes the chooser.
 */
package com.nd.android.pandahome2.manage.icon;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

class GalaryDetailClickListener implements OnItemClickListener {
	final IconChooseGalaryActivity activity;

	GalaryDetailClickListener(IconChooseGalaryActivity activity) {
		this.activity = activity;
	}

	public void onItemClick(AdapterView<?> arg0,
			View arg1,
			int arg2,
			long arg3
	) {
		String path = activity.photoAdapter.getItem(arg2);
		Intent intent = new Intent();
		intent.putExtra("data", path);
		// The result goes on the parent, the tab activity hosting this one, since that is the
		// activity whose result reaches the caller.
		activity.getParent().setResult(Activity.RESULT_OK, intent);
		activity.finish();
	}
}
