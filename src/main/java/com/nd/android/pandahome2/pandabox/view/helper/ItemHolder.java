/*
 * Pairs an app's label view with its AppInfo, linked to its drag controller.
 */
package com.nd.android.pandahome2.pandabox.view.helper;

import com.nd.android.pandahome2.model2.AppInfo;
import com.nd.android.pandahome2.pandabox.view.AppTextView;

class ItemHolder {
	AppTextView label;
	AppInfo item;
	
	final CategoryDragController owner;
	
	ItemHolder(CategoryDragController owner) {
		this.owner = owner;
	}
}
