/*
 * Plain holder that ties one app's data to its label view and its icon view.
 */
package com.nd.android.pandahome2.pandabox.view;

import android.widget.ImageView;

import com.nd.android.pandahome2.model2.AppInfo;

public class AppIconHolder {
	
   public AppInfo item;
   public AppTextView textView;
   public ImageView iconView;
}
