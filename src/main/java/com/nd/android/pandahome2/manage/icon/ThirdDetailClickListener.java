/*
 * Returns the tapped icon as "package|icon", the key format IconPackAdapter uses, in the "data"
 * extra of an OK result set on the hosting tab activity, then closes.
 */
package com.nd.android.pandahome2.manage.icon;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

class ThirdDetailClickListener implements OnItemClickListener {
	final IconChooseThirdActivity activity;

	ThirdDetailClickListener(IconChooseThirdActivity activity) {
		this.activity = activity;
	}

	public void onItemClick(AdapterView<?> arg0,
			View arg1,
			int arg2,
			long arg3
	) {
		String path = activity.currentPackName + "|" + activity.detailAdapter.getItem(arg2);
		Intent intent = new Intent();
		intent.putExtra("data", path);
		activity.getParent().setResult(Activity.RESULT_OK, intent);
		activity.finish();
	}
}
