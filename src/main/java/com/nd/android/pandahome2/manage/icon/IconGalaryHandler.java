/*
 * Applies the scan tasks' messages on the main thread. what 0 adds a folder and updates the
 * allPictures totals, what 1 appends one picture path to the photo grid, and other codes are
 * ignored.
 */
package com.nd.android.pandahome2.manage.icon;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

class IconGalaryHandler extends Handler {
	final IconChooseGalaryActivity activity;

	IconGalaryHandler(IconChooseGalaryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			// A scanned folder containing pictures
			Bundle data = msg.getData();
			GalaryFolder newFolder = new GalaryFolder(this.activity);
			newFolder.path = data.getString("path");
			newFolder.count = data.getInt("number");
			newFolder.cover = (Bitmap) data.getParcelable("cover");

			// The first folder reported supplies the "All pictures" cover; counts accumulate over
			// all folders.
			if (this.activity.allPictures.cover == null) {
				this.activity.allPictures.cover = newFolder.cover;
			}
			activity.allPictures.count += newFolder.count;
			activity.galaryAdapter.addFolder(newFolder);
			break;
		case 1:
			// A single picture found in the selected folders
			String picturePath = msg.getData().getString("path");
			activity.photoAdapter.addPath(picturePath);
			break;
		}
	}
}
