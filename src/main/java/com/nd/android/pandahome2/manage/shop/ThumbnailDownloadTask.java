/*
 * AsyncTask that saves a preview thumbnail for each listed theme that lacks one, working off the
 * UI thread, and then refreshes the grid adapter on the UI thread. The scan holds activity.lock
 * throughout. A run does nothing when notifyShown is already set or themeEntries is null;
 * otherwise it sets the flag for the scan and clears it on exit.
 */
package com.nd.android.pandahome2.manage.shop;

import android.os.AsyncTask;

import com.nd.android.launcher.IconUtilities;
import com.nd.android.pandahome2.model.ThemeInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class ThumbnailDownloadTask extends AsyncTask<Void, Integer, Void> {
	final ThemeShopDownloadActivity activity;

	ThumbnailDownloadTask(final ThemeShopDownloadActivity activity) {
		this.activity = activity;
	}
	
	protected Void loadThumbnails(Void... params) {
		synchronized (activity.lock) {
			try {
				if (ThemeShopDownloadActivity.notifyShown || activity.themeEntries == null) {
					return null;
				}
				ThemeShopDownloadActivity.notifyShown = true;

				List<ThemeInfo> temp = new ArrayList<ThemeInfo>();
				String path;
				
				if (activity.themeEntries == null) {
					return null;
				}
				// The loop works on a copy, so it does not iterate activity.themeEntries itself.
				temp.addAll(activity.themeEntries);
				for(ThemeInfo ti : temp){
					// Theme id "0" is skipped, as is any id for which hasThemeThumbnail returns
					// true.
					if (ti.themeId.equals("0")) continue;
					String id = ti.themeId;
					if(activity.hasThemeThumbnail(id)) continue;
					// Slashes in the id become spaces so that it forms one file name; for example,
					// id a/b gives Thumbnail/a b.jpg.
					path = "/sdcard/PandaHome2/Themes//Thumbnail/" + id.replaceAll("\\/"," ") + ".jpg";
					File imageFile = new File(path);
					if(!imageFile.exists()){
						IconUtilities.savePreviewImage(activity.context, ti.themeId, path);
					}
				}

				return null;
			} finally {
				// The finally block also runs on the early returns, so a run that found the flag
				// already set still clears it.
				ThemeShopDownloadActivity.notifyShown = false;
			}
		}
	}
	
	/**
	 * Runs on the UI thread even after an early return, and it requires the grid's adapter to be a
	 * LocalThemeAdapter.
	 */
	protected void refreshAdapter(Void result) {
		((LocalThemeAdapter)activity.assetGrid.getAdapter()).notifyDataSetChanged();
	}

	@Override
	protected Void doInBackground(Void... params) {
		return loadThumbnails(params);
	}

	@Override
	protected void onPostExecute(Void result) {
		refreshAdapter(result);
	}
	
}
