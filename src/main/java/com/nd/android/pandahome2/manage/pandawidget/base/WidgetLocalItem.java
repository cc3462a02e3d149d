/*
 * One row in the local widget list, built either from a label and icon or from a PackageInfo read
 * off an APK. The second constructor copies the label, version and icon, then checks the installed
 * packages to set installState and, for an installed package, the file's last-modified time.
 * Equality is by packageName, so the scan can use contains() to skip duplicates.
 */
package com.nd.android.pandahome2.manage.pandawidget.base;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import java.io.File;
import java.util.List;

public class WidgetLocalItem {

	final WidgetLocaleActivity activity;
	
	CharSequence label;
	
	Bundle extras;
	
	Drawable icon;
	
	String packageName;
	
	String versionName;

	int versionCode;
	
	String apkPath;
	
	/**
	 * Starts at 1. The PackageInfo constructor sets 0 for each non-matching installed package and
	 * sets 1 and breaks on a match, so an empty installed list also leaves 1.
	 */
	int installState;
	long lastModified;
	
	WidgetLocalItem(WidgetLocaleActivity activity, Context context, CharSequence label, Drawable icon) {
		
		this.activity = activity;
		
		this.installState = 1;
		
		this.label = label;

		this.icon = icon;

	}
	
	public WidgetLocalItem(WidgetLocaleActivity activity, PackageManager packageManager, PackageInfo packageInfo) {
		
		this.activity = activity;
		
		this.installState = 1;
		
		ApplicationInfo info = packageInfo.applicationInfo;
		this.label = packageManager.getApplicationLabel(info).toString();
		this.packageName = packageInfo.packageName;
		this.versionName = packageInfo.versionName;
		this.versionCode = packageInfo.versionCode;
		this.icon = packageManager.getApplicationIcon(info);
		
		for (PackageInfo installedApp : (List<PackageInfo>) WidgetLocaleActivity.installedPackages) {
			
			if (this.packageName.equals(installedApp.packageName)) {
				
				this.installState = 1;
				
				this.lastModified = new File(installedApp.applicationInfo.sourceDir).lastModified();
				
				break;
				
			} else {
				
				this.installState = 0;
				
			}
			
		}
		
	}

	@Override
	public boolean equals(Object o) {

		if (o == null) {
			
			return false;
			
		}
		
		if (this == o) {
			
			return true;
			
		}
		
		if (o instanceof WidgetLocalItem) {
			
			// Label, version and apkPath are ignored here, so two APKs of the same package count
			// as one item.
			return ((WidgetLocalItem)o).packageName.equals(this.packageName);
			
		}
		
		return false;
	}
	
}
