/*
 * Worker thread that hides every app key in the given list through IconHideManager off the UI
 * thread, then posts an IconHideUpdater to the activity's handler after 100 ms.
 */
package com.nd.android.pandahome2.manage;

import com.nd.android.pandahome2.model.IconHideManager;

import java.util.ArrayList;

class PathLoadThread extends Thread {
	final SelectAllIconsListener owner;
	private final ArrayList list;private final IconHideAdapter adapter;
	PathLoadThread(SelectAllIconsListener owner,ArrayList list,IconHideAdapter adapter) {
		this.owner = owner;
		this.list = list;this.adapter=adapter;
	}
	public void run(){
		IconHideManager.getInstance(owner.activity).hideIcons(list,owner.activity);
		owner.activity.handler.postDelayed(new IconHideUpdater(this,adapter),100);
	}
}
