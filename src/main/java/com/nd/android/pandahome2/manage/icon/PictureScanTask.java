/*
 * Lists each chosen folder on the background thread and posts the path of every picture-named file
 * as a what 1 message, which IconGalaryHandler appends to the photo grid. Folders are visited in
 * list order and are not searched recursively.
 */
package com.nd.android.pandahome2.manage.icon;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;

import com.nd.android.pandahomepro.R;

import java.io.File;
import java.util.ArrayList;

class PictureScanTask extends AsyncTask {
	final IconChooseGalaryActivity activity;
	private ArrayList<String> folderPaths = new ArrayList<String>();

	public PictureScanTask(IconChooseGalaryActivity activity,
			ArrayList<String> folderPaths) {
		super();
		this.activity = activity;
		this.folderPaths = folderPaths;
	}

	protected Integer scanPictures(Integer... params) {
		for (int i = 0; i < this.folderPaths.size(); i++) {
			File f = new File(this.folderPaths.get(i));
			File[] files = f.listFiles();
			// A missing or unreadable folder gives null from listFiles() and is skipped.
			if (files == null) {
				continue;
			}
			for (int j = 0; j < files.length; j++) {
				if (this.activity.hasPictureEnding(files[j].getName(),
						R.array.picture_ends)) {
					String picPath = files[j].getPath();
					Bundle data = new Bundle();
					data.putString("path", picPath);
					Message msg = this.activity.handler.obtainMessage(1);
					msg.setData(data);
					msg.sendToTarget();
				}
			}
		}
		return null;
	}

	@Override
	protected Object doInBackground(Object... arg0) {
		return this.scanPictures((Integer[]) arg0);
	}

}
