/*
 * Icon-source button handler for IconDetailSetActivity. Mode 0 opens a file selector that starts
 * in the folder of the app's current icon file. Mode 1 shows the default icon and sets iconPath to
 * "&default&". Any Throwable from either path is logged and not rethrown.
 */
package com.nd.android.pandahome2.theme;

import android.util.Log;
import android.view.View;

import com.nd.android.pandahome2.fileselector.FileSelectorDialog;
import com.nd.android.pandahome2.manage.IconFileFilter;
import com.nd.android.pandahome2.fileselector.OnFileClickListener;
import com.nd.android.pandahomepro.R;

import java.io.FileFilter;

class IconPickClickListener implements View.OnClickListener
{
	final IconDetailSetActivity activity;
	/**
	 * 0 picks a file and 1 uses the default icon; other values do nothing.
	 */
	private int pickMode = 0;
	FileFilter fileFilter;
	
	public IconPickClickListener(IconDetailSetActivity activity,int pickMode){
		this.activity = activity;
		// Built once per listener and reused for every dialog it opens.
		fileFilter = new IconFileFilter(null);
		this.pickMode = pickMode;
	}
	@Override
	public void onClick(View v) {
		try {
			String title = activity.resources.getString(R.string.default_set_controller_select_pic);

			switch(pickMode){
			case 0:
				// ---使用SD Card上的图片---
				// ---获取最开始的图片来源路径,一定为文件路径---
				
				activity.iconPath = activity.iconSource.getThemeValue(activity.appId);
				// Cuts off the file name, e.g. "/sdcard/icons/a.png" becomes "/sdcard/icons"; a
				// path with no slash is kept whole.
				if (activity.iconPath!=null&&activity.iconPath.lastIndexOf('/') != -1) {
					activity.iconPath = activity.iconPath.substring(0, activity.iconPath.lastIndexOf('/'));
				}
				
				// Also catches cut paths that end up empty, e.g. "/a.png" becomes "" and then
				// "/sdcard".
				if (activity.iconPath == null || "".equals(activity.iconPath)) {
					activity.iconPath = "/sdcard";
				}
				FileSelectorDialog mFileSelectorDialog = new FileSelectorDialog(activity,title,activity.iconPath,fileFilter);
				// The activity must implement OnFileClickListener; otherwise the cast throws and
				// the catch below logs it.
				mFileSelectorDialog.setOnFileClickListener((OnFileClickListener)activity);
			    mFileSelectorDialog.show();
			    break;
			case 1:
				//--显示默认图标
				activity.appIconView.setImageDrawable(activity.defaultIconView.getDrawable());
				// Same "&default&" marker that SkinApplyClickListener saves when an icon has no
				// bitmap.
				activity.iconPath = "&default&";
				break;
			default:
				break;
			}

		} catch (Throwable ignored) {
			// Every failure in onClick, including a failed cast or dialog error, ends here and the
			// click does nothing more.
			Log.w("IconDetailSetActivity", "onClick bad exception.",ignored);
		}
	}
	
}
