/*
 * Resets the sliding view with true whenever the observed adapter's data set changes.
 */
package com.nd.android.pandahome2.folder;

import android.database.DataSetObserver;

class AdapterObserver extends DataSetObserver {

	final FolderAppsSlidingView slidingView;

	AdapterObserver(FolderAppsSlidingView view) {
		slidingView = view;
	}

	public void onChanged() {
		slidingView.reset(true);
	}
}
