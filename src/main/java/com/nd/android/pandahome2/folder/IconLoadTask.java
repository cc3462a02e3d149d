/*
 * Fills in missing app icons off the UI thread: doInBackground passes the first list to loadIcons,
 * which asks the launcher's data manager for each entry whose icon is null, and onPostExecute
 * refreshes the adapter so rows rebind with the new icons.
 */
package com.nd.android.pandahome2.folder;

import android.content.pm.PackageManager;
import android.os.AsyncTask;

import com.nd.android.launcher.LauncherUtils;
import com.nd.android.launcher.AppInfo;

import java.util.ArrayList;

class IconLoadTask extends AsyncTask {

	final UserFolderHelper folderHelper;
	private AppListAdapter adapter;

	IconLoadTask(UserFolderHelper h,PackageManager manager, AppListAdapter a) {
		folderHelper = h;
		adapter=a;
	}

	protected Long loadIcons(ArrayList[] a) {
		ArrayList appList = a[0];
		int n = appList.size();
		for (int i = 0; i < n; i++) {
			AppInfo info = (AppInfo) appList.get(i);
			if (info.icon == null) {
				info.icon = LauncherUtils.getDataManager(folderHelper.launcher).getIconForIntent(info.intent);
			}
		}
		return null;
	}

	protected void onIconsLoaded(Long result) {
		adapter.notifyDataSetChanged();
	}

	@Override
	protected Long doInBackground(Object[] params) {
		return loadIcons((ArrayList[]) params);
	}

	@Override
	protected void onPostExecute(Object params) {
		onIconsLoaded((Long) params);
	}

}
