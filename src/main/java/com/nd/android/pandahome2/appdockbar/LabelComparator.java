/*
 * Orders dock items by title without regard to case; every compared item must be an AppInfo with a
 * non-null title. Example: "camera" sorts before "Clock".
 */
package com.nd.android.pandahome2.appdockbar;

import com.nd.android.launcher.AppInfo;
import com.nd.android.launcher.ItemInfo;

import java.util.Comparator;

class LabelComparator implements Comparator{

	final AppDockBarAdapter adapter;
	
	LabelComparator(AppDockBarAdapter adapter) {
		this.adapter = adapter;
	}

	public int compareLabels(ItemInfo x, ItemInfo y) {
		AppInfo xi = (AppInfo)x;
		AppInfo yi = (AppInfo)y;		
		return xi.title.toString().compareToIgnoreCase(yi.title.toString());
	}

	@Override
	public int compare(Object o1, Object o2) {
		return compareLabels((ItemInfo)o1, (ItemInfo)o2);
	}
}
