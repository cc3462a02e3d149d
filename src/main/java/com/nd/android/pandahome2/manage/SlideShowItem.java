/*
 * Row data for the slideshow list; the weakly held cover starts empty, so the list adapter decodes
 * it on first display.
 */
package com.nd.android.pandahome2.manage;

import android.graphics.Bitmap;

import java.lang.ref.WeakReference;

class SlideShowItem {
	String path;

	boolean checked;

	WeakReference<Bitmap> cover;

	final SlideShowListActivity activity;

	SlideShowItem(SlideShowListActivity activity) {
		this.activity = activity;
		cover = new WeakReference<Bitmap>(null);
		checked = false;
	}
}
