package com.nd.android.softmgr.downloadmgr;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * Adds a task to the downloaded list when a broadcast reports it, but only once its progress is
 * 40001.
 */
class DownloadCompleteReceiver extends BroadcastReceiver {
	final DownloadedActivity activity;
	
    /**
     * 构造方法
     */
    DownloadCompleteReceiver(DownloadedActivity activity){
    	this.activity = activity;
    }
	
	@Override
	public void onReceive(Context context, Intent intent) {
		DownloadTask item = (DownloadTask)intent.getSerializableExtra("extra_downloaditem");
		// 比对状态,获取完成的记录
		if(item != null && item.getProgress() == 40001){
			// Icon lookup order: the task's url decoded as an image file, then the app icon for
			// the package name, then the default icon.
			Bitmap icon = BitmapFactory.decodeFile(item.getUrl());
			if (icon == null) {
				icon = null;
				try {
					Drawable d = activity.packageManager.getApplicationIcon(item.getPackageName());
					// A package icon that is not a BitmapDrawable (adaptive, vector) falls back
					// to the default icon.
					icon = d instanceof BitmapDrawable ? ((BitmapDrawable)d).getBitmap() : null;
				} catch (PackageManager.NameNotFoundException e) {
				}
			} 
			if (icon == null) {
				icon = activity.defaultIcon;
			}
			item.setIcon(icon);
			// Index 0 puts the newest completion at the top; 20001 then redraws the list or shows
			// the empty view.
			activity.downloadedItems.add(0, item);
			DownloadedActivity.postMessage(activity, 20001);
		}
	}
	
}
