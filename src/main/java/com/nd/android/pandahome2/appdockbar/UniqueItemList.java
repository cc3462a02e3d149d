/*
 * A list that ignores an item already present by equals, yet still returns true for that duplicate
 * add. Every object added must be an ItemInfo, or the cast throws.
 */
package com.nd.android.pandahome2.appdockbar;

import com.nd.android.launcher.ItemInfo;

import java.util.ArrayList;

class UniqueItemList extends ArrayList {

	final AppDockBarAdapter adapter;
	
	UniqueItemList(AppDockBarAdapter adapter) {
		super();
		this.adapter = adapter;
	}

	public boolean addUnique(ItemInfo x) {
		if (contains(x)) {
			return true;
		}
		else {
			return super.add(x);
		}
	}

	@Override
	public boolean add(Object x) {
		return addUnique((ItemInfo)x);
	}
	
}
