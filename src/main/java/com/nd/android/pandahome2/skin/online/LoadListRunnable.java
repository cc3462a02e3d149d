/*
 * Runnable that loads one page of skins for a fixed category.
 */
package com.nd.android.pandahome2.skin.online;

import com.nd.android.pandahome2.skin.SkinCategory;

class LoadListRunnable implements Runnable {
	final SkinOnlineListActivity activity;
	
	private final SkinCategory category;
	
	LoadListRunnable(SkinOnlineListActivity activity, SkinCategory category) {
		this.activity = activity;
		this.category = category;
	}

	public void run() {
		// packageName, page and perPage are read when run starts, not when the runnable is built.
		activity.loadList(this.category, 
				activity.packageName, activity.page, activity.perPage);
	}
}
