/*
 * Handles clicks on the app list screen: the settings button opens the settings screen, the
 * show-search button toggles the search panel, and the search button asks the activity to search.
 * It reads and writes the activity's fields directly, so those views and lists must exist before
 * any click arrives.
 */
package com.nd.android.pandahome2.appencrypt.activity;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;

import com.nd.android.pandahomepro.R;

class AppListClickListener implements OnClickListener {

	final AppEncryptAppListActivity activity;

	AppListClickListener(AppEncryptAppListActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		switch(view.getId()) {
		default:
			break;
		case R.id.btn_setting:
			Intent intent = new Intent(this.activity.context, AppEncryptSettingActivity.class);
			this.activity.startActivity(intent);
			break;
		case R.id.btn_show_search:
			// Opening the search moves focus to the name
			// input and raises the soft keyboard for it.
			if (this.activity.searchLayout.getVisibility() != View.VISIBLE) {
				this.activity.searchLayout.setVisibility(View.VISIBLE);
				this.activity.appNameInput.requestFocus();
				this.activity.searchButton.setText(R.string.app_encrypt_app_close_search);
				((InputMethodManager)this.activity.getSystemService("input_method")).showSoftInput(this.activity.appNameInput, 0);
			}
			else {
				// Closing the panel puts selectedApps back into apps, clearing first so old
				// results are not kept, and posts message 10000 to the activity's handler.
				this.activity.searchLayout.setVisibility(View.GONE);
				this.activity.searchButton.setText(R.string.common_search);
				this.activity.apps.clear();
				this.activity.apps.addAll(this.activity.selectedApps);
				this.activity.handler.sendEmptyMessage(10000);
			}
			break;
		case R.id.btn_app_search:
			this.activity.searchApps();
		}
	}
}
