/*
 * Refresh button for the software library: each click reloads the category list through the
 * activity.
 */
package com.nd.android.softmgr.activity;

import android.view.View;

class SoftLibRefreshClickListener implements View.OnClickListener {
    final SoftMgrSoftLibActivity activity;
    
    SoftLibRefreshClickListener(SoftMgrSoftLibActivity activity) {
        this.activity = activity;
    }

		@Override
		public void onClick(View v) {
			activity.loadCategories();
		}
	}
