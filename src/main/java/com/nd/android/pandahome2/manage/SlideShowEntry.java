/*
 * Picker list entry: a folder path, its image count and cover bitmap, plus a path list that starts
 * empty.
 */
package com.nd.android.pandahome2.manage;

import android.graphics.Bitmap;

import java.util.ArrayList;

class SlideShowEntry {
	String path;
	int number;
	Bitmap cover;
	final SlideShowPicker picker;
	ArrayList paths;

	SlideShowEntry(SlideShowPicker picker) {
		this.picker = picker;
		paths = new ArrayList();
	}
}
