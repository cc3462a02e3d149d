/*
 * Runnable that asks the list activity to load the next page for its current category and package,
 * raising the activity's page counter before the call.
 */
package com.nd.android.pandahome2.skin.online;

class LoadMoreTask implements Runnable{
	final SkinListAdapter adapter;
	
	LoadMoreTask(SkinListAdapter adapter){
		this.adapter = adapter;
	}
	
	public void run() {
		adapter.activity.loadList(adapter.activity.category, 
				adapter.activity.packageName, 
				++adapter.activity.page, 
				adapter.activity.perPage);
	}
}
