/*
 * Background task that walks /sdcard breadth-first and posts a message to the picker's handler for
 * every directory holding files whose names end with a suffix from R.array.picture_ends. Each
 * message carries the picture count, the directory path and a scaled cover decoded from the first
 * matching file. The progress and post-execute hooks do nothing, so results flow only through
 * these messages.
 */
package com.nd.android.pandahome2.manage;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;

import com.nd.android.pandahomepro.R;

import java.io.File;
import java.util.ArrayList;

class PictureScanTask extends AsyncTask<Integer, SlideShowEntry, Integer> {
	final SlideShowPicker picker;

	PictureScanTask(SlideShowPicker picker) {
		this.picker = picker;
	}

	@Override
	protected void onProgressUpdate(SlideShowEntry... values) {
	}

	@Override
	protected void onPostExecute(Integer result) {
	}

	protected Integer doInBackground(Integer... result) {
		// breadth-first scan for folders that contain pictures
		ArrayList<File> directories = new ArrayList<File>();
		directories.add(new File("/sdcard"));
		while (directories.isEmpty() == false) {
			File file = directories.remove(0);
			if (file.isDirectory()) {
				File[] temp = file.listFiles();
				// listFiles returns null for directories it cannot read, and those are skipped.
				if (temp == null) {
					continue;
				}
				boolean b = false;
				int number = 0;
				String path = null;
				for (int i = 0; i < temp.length; i++) {
					if (picker.endsWithAnyOf(temp[i].getName(),
							R.array.picture_ends)) {
						if (!b) {
							path = temp[i].getPath();
							b = true;
						}
						number++;

					}
					// Subdirectories are queued unless their path contains .thumbnails, which
					// keeps thumbnail caches out of the results.
					if (temp[i].isDirectory()
							&& !temp[i].getPath().contains(".thumbnails")) {
						directories.add(temp[i]);
					}
				}
				if (b) {
					Bitmap cover = picker.decodeScaledBitmap(path);
					Bundle p = new Bundle();
					p.putInt("number", number);
					p.putString("path", file.getPath());
					p.putParcelable("cover", cover);
					Message msg = picker.handler.obtainMessage(0);
					msg.setData(p);
					msg.sendToTarget();
				}
			}
		}
		return null;
	}
}
