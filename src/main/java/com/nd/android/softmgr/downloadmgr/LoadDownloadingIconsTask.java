/*
 * Background job that sets an icon on each in-progress task. It tries the file at the task's url,
 * then the installed package's icon, then the default icon, and asks for a list redraw in batches.
 */
package com.nd.android.softmgr.downloadmgr;

import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.nd.android.util.BitmapUtils;

import java.io.File;

class LoadDownloadingIconsTask implements Runnable {
	final DownloadingActivity activity;

	LoadDownloadingIconsTask(DownloadingActivity activity){
		this.activity = activity;
	}
	
	@Override
	/**
	 * 加载下载图标
	 */
	public void run() {
		// The package manager is fetched once for the whole loop.
		PackageManager packageManager = activity.getPackageManager();
		for(int i = 0; i < activity.items.size(); i++){
			DownloadTask dItem = (DownloadTask)activity.items.get(i);
			if(dItem != null){
				Bitmap icon;
				// A null url is replaced with an empty path, because new File(null) throws a
				// NullPointerException.
				String itemUrl = dItem.getUrl() == null ? "" : dItem.getUrl();
				File itemFile = new File(itemUrl);
				if(itemFile.exists()){
					icon = BitmapUtils.decodeScreenSizedFile(dItem.getUrl(), activity.getWindowManager().getDefaultDisplay()); 
				}else{
					Drawable d = null;
					try {
						d = packageManager.getApplicationIcon(dItem.getPackageName());
					} catch (PackageManager.NameNotFoundException e) {
					} 
					if (d == null) {
						icon = activity.defaultIcon;
					}else{
						// A package icon that is not a BitmapDrawable (adaptive, vector) falls back
						// to the default icon.
						icon = d instanceof BitmapDrawable ? ((BitmapDrawable)d).getBitmap() : activity.defaultIcon;
					}
				}
				// The icon is stored on the task itself, and the adapter reads it from there on
				// the next redraw.
				dItem.setIcon(icon);

				// 每读取10条刷新一次
		        if ((i + 1) % 10 == 0 || i == activity.items.size() - 1) {
		        	activity.postMessage(20000);
		        }
			}
		}
	}
}
