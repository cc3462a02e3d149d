package com.nd.android.pandahome2.manage;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Adds one loaded cover per message to the list and refreshes the grid. It runs on the looper of
 * the thread that created it.
 */
class CoverLoadHandler extends Handler {

	final SlideShowListActivity activity;
	CoverLoadHandler(SlideShowListActivity paramSlideShowListActivity) {
		this.activity = paramSlideShowListActivity;
	}
	
	@Override
	public void handleMessage(Message paramMessage) {
		SlideShowItem localSlideShowItem = new SlideShowItem(this.activity);
		Bundle localBundle = paramMessage.getData();
		localSlideShowItem.path = localBundle.getString("path");
		// The cover is held weakly, so it can be collected and read back as null.
		localSlideShowItem.cover = new WeakReference((Bitmap) localBundle.getParcelable("cover"));
		this.activity.items.add(localSlideShowItem);
		this.activity.photoAdapter.notifyDataSetChanged();
	}
}
