/*
 * Holds one folder-grid entry: its path, picture count and cover bitmap, filled in by
 * IconGalaryHandler and the activity.
 */
package com.nd.android.pandahome2.manage.icon;

import android.graphics.Bitmap;

import java.util.ArrayList;

class GalaryFolder {
	ArrayList<String> files;
	String path;
	int count;
	Bitmap cover;
	final IconChooseGalaryActivity owner;

	GalaryFolder(IconChooseGalaryActivity owner) {
		this.owner = owner;
		this.files = new ArrayList<String>();
	}

}
