/*
 * Walks the SD card tree on the AsyncTask background thread. For each directory holding at least
 * one picture-named file, it posts a message to the activity's handler with the directory's path,
 * its picture count and a decoded cover. The handler then builds the folder grid on the UI thread.
 */
package com.nd.android.pandahome2.manage.icon;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;

import com.nd.android.pandahomepro.R;

import java.io.File;
import java.util.ArrayList;

class FolderScanTask extends AsyncTask {
	final IconChooseGalaryActivity activity;

	FolderScanTask(IconChooseGalaryActivity activity) {
		this.activity = activity;
	}

	// Breadth-first walk of the SD card, reporting every folder that holds pictures
	protected Integer scanFolders(Integer... params) {
		ArrayList<File> rootPaths = new ArrayList<File>();
		rootPaths.add(new File("/sdcard"));

		while (!rootPaths.isEmpty()) {
			// Taking from the front while subdirectories are appended at the back makes the list a
			// FIFO queue.
			File root = rootPaths.remove(0);

			if (root.isDirectory() == true) {

				File[] files = root.listFiles();

				// listFiles() returns null for directories it cannot read; those are skipped along
				// with their whole subtree.
				if (files == null) {
					continue;
				}

				String img = null;

				int count = 0;
				boolean gotPicture = false;

				for (int i = 0; i < files.length; i++) {
					if (this.activity.hasPictureEnding(files[i].getName(),
							R.array.picture_ends)) {


						gotPicture = true;
						// The cover is the first picture in listFiles() order, which has no
						// guaranteed sort.
						if (count == 0) {
							img = files[i].getPath();
						}

						count += 1;
					}
					// Subdirectories whose path contains ".thumbnails" anywhere are not queued, so
					// neither they nor anything below them is reported.
					if (files[i].isDirectory()
							&& !files[i].getPath().contains(".thumbnails")) {
						rootPaths.add(files[i]);
					}
				}


				if (gotPicture) {
					Bitmap cover = this.activity.decodeThumbnail(img);
					Bundle data = new Bundle();
					// These keys and the what code 0 must match case 0 of IconGalaryHandler.
					data.putInt("number", count);
					data.putString("path", root.getPath());
					data.putParcelable("cover", cover);

					Message msg = this.activity.handler.obtainMessage(0);
					msg.setData(data);
					msg.sendToTarget();
				}
			}
		}
		return null;
	}

	protected void handleProgress(GalaryFolder... paths) {

	}

	protected void handleResult(Integer result) {
	}

	@Override
	protected Object doInBackground(Object... arg0) {
		// The cast works only because callers pass an Integer[] to execute().
		return this.scanFolders((Integer[]) arg0);
	}

	@Override
	protected void onPostExecute(Object result) {
		this.handleResult((Integer) result);
	}

	@Override
	protected void onProgressUpdate(Object... values) {
		this.handleProgress((GalaryFolder[]) values);
	}

}
