package com.nd.android.pandahome2.pandabox.view;

import android.database.DataSetObserver;

/**
 * Refreshes the sliding view when the adapter data changes.
 */
class AppsDataObserver extends DataSetObserver {
    final AppsSlidingView slidingView;

    AppsDataObserver(AppsSlidingView slidingView) {
        this.slidingView = slidingView;
    }

    @Override
    public void onChanged() {
        // Any data change refreshes the whole sliding view.
        this.slidingView.reloadPages(true);
    }
}
