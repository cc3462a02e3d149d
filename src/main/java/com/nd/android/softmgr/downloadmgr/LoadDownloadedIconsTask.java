/*
 * Background job that gives each finished task an icon. It uses a decoded image when the task's
 * url names an existing file, otherwise the installed package's icon, and otherwise the activity's
 * default icon.
 */
package com.nd.android.softmgr.downloadmgr;

import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.nd.android.util.BitmapUtils;
import com.nd.android.softmgr.util.FileUtils;
import com.nd.android.softmgr.util.IconRenderer;

class LoadDownloadedIconsTask implements Runnable {
	final DownloadedActivity activity;

	LoadDownloadedIconsTask(DownloadedActivity activity){
		this.activity = activity;
	}

	
	@Override
	/**
	 * 加载下载图标
	 */
	public void run() {
		for(int i = 0; i < activity.downloadedItems.size(); i++){
			DownloadTask dItem = (DownloadTask)activity.downloadedItems.get(i);
			if(dItem != null){
				Bitmap icon;
				if(FileUtils.exists2(dItem.getUrl())){
					icon = BitmapUtils.decodeScreenSizedFile(dItem.getUrl(), activity.getWindowManager().getDefaultDisplay());
				}else{
					Drawable d = null;
					try {
						d = activity.packageManager.getApplicationIcon(dItem.getPackageName());
					} catch (PackageManager.NameNotFoundException e) {
					} 
					if (d == null) {
						icon = activity.defaultIcon;
					}else{
						// The package icon is turned into a Bitmap by IconRenderer rather than
						// cast.
						icon = IconRenderer.createIcon(d, activity.context);
					}
				}
				dItem.setIcon(icon);
		        // Posts 20000 after every 10th item and after the last; with 23 items it fires at
		        // indices 9, 19 and 22.
		        if ((i + 1) % 10 == 0 || i == activity.downloadedItems.size() - 1) {
		        	DownloadedActivity.postMessage(activity, 20000);
		        }
			}
		}
	}

}
