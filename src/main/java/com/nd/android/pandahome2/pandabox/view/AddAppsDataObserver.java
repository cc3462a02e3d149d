package com.nd.android.pandahome2.pandabox.view;

import android.database.DataSetObserver;

/**
 * Refreshes the sliding view when the adapter data changes.
 */
class AddAppsDataObserver extends DataSetObserver {
    final AddAppsSlidingView slidingView;

    AddAppsDataObserver(AddAppsSlidingView slidingView) {
        this.slidingView = slidingView;
    }

    @Override
    public void onChanged() {
        // Every data change triggers a full page refresh. Invalidation is not handled here.
        slidingView.refreshPages(true);
    }
}
