/*
 * Turns each message's bundle into a ThumbnailHolder and appends it to the chooser's adapter on
 * the handler's thread.
 */
package com.nd.android.pandahome2.manage;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.SoftReference;

class SlideShowChooserHandler extends Handler {
	final SlideShowChooser chooser;

	SlideShowChooserHandler(SlideShowChooser chooser) {
		this.chooser = chooser;
	}

	@Override
	public void handleMessage(Message msg) {
		ThumbnailHolder item = new ThumbnailHolder(chooser);
		Bundle bundle = msg.getData();
		item.path = bundle.getString("path");
   		// A SoftReference lets the cover bitmap be reclaimed under memory pressure.
   		item.bitmapRef = new SoftReference<Bitmap>(
				(Bitmap) bundle.getParcelable("cover"));
		item.checked = bundle.getBoolean("ischecked", false);
		// Items that arrive checked are also marked ready, so ready keeps the starting checked
		// state for comparison at save time.
		if (item.checked) {
			item.ready = true;
		}
		chooser.adapter.addItem(item);
	}
}
