/*
 * Reloads the category's sliding view pages, passing true, each time the observed adapter reports
 * a data change.
 */
package com.nd.android.pandahome2.pandabox.view;

import android.database.DataSetObserver;

class CategoryAppsDataObserver extends DataSetObserver {
	final CatagoryAppsSlidingView slidingView;
    CategoryAppsDataObserver(CatagoryAppsSlidingView owner) {
          this.slidingView = owner;
    }

	
	@Override
	public void onChanged() {
        this.slidingView.reloadPages(true);
	}
	
}
