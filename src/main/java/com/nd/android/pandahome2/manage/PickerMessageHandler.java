/*
 * Turns each folder result message into a SlideShowEntry built from its bundle's path, number and
 * cover, adds it to the picker's adapter, and folds it into pendingFolder.
 */
package com.nd.android.pandahome2.manage;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

class PickerMessageHandler extends Handler {
	final SlideShowPicker picker;
	PickerMessageHandler(SlideShowPicker picker) {
		this.picker = picker;
	}
	@Override
    public void handleMessage(Message msg) {
		Bundle b = msg.getData();
		SlideShowEntry item = new SlideShowEntry(picker);
		item.path = b.getString("path");
		item.number = b.getInt("number");
		item.cover = (Bitmap) b.getParcelable("cover");
		// The cover is taken only while pendingFolder has none; counts add up, e.g. entries of 3
		// and 5 images raise its number by 8.
		if(picker.pendingFolder.cover==null){
			picker.pendingFolder.cover = item.cover;
		}
		picker.pendingFolder.number += item.number;
		picker.adapter.addItem(item);
    }
}
