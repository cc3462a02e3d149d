/*
 * Handler that turns each received message into a slide-show item, taking the path and cover
 * bitmap from the message bundle, then appends the item to the activity's list and refreshes the
 * photo adapter.
 */
package com.nd.android.pandahome2.manage;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class CoverLoadHandler extends Handler {

	final SlideShowListActivity activity;
	CoverLoadHandler(SlideShowListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		SlideShowItem item = new SlideShowItem(this.activity);
		Bundle data = msg.getData();
		item.path = data.getString("path");
		// The cover is held weakly, so the garbage collector can reclaim the bitmap and readers of
		// item.cover must cope with a cleared reference.
		item.cover = new WeakReference((Bitmap) data.getParcelable("cover"));
		this.activity.items.add(item);
		this.activity.photoAdapter.notifyDataSetChanged();
	}
}
