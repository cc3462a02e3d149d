/*
 * Loads all fonts off the UI thread, puts a blank FontInfo at the front and appends the result to
 * the activity's fontList. It then makes sure currentFont matches the toKey of one loaded entry,
 * falling back to "@", before sending message 0 to the activity's handler.
 */
package com.nd.android.pandahome2.manage;

import com.nd.android.pandahome2.resource.FontInfo;
import com.nd.android.pandahome2.resource.FontLoader;

import java.util.List;

class FontLoadThread extends Thread {
	final FontSelectActivity activity;

	FontLoadThread(FontSelectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		List<FontInfo> list = FontLoader.loadAllFonts(activity);
		list.add(0, new FontInfo());
		activity.fontList.addAll(list);
		if (activity.currentFont != null) {
			boolean contains = false;
			for (int i = 0, icount = list.size(); i < icount; i++) {
				FontInfo info = list.get(i);
				if (activity.currentFont.equals(info.toKey())) {
					contains = true;
					break;
				}
			}
			if (!contains) {
				activity.currentFont = "@";
			}
		} else {
			activity.currentFont = "@";
		}
		// Sent last, so the handler only runs after the list and the final currentFont are in
		// place.
		activity.handler.sendEmptyMessage(0);
	}
}
