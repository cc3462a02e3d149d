package com.nd.android.pandahome2.pandabox.view;

import android.database.DataSetObserver;

class AllAppsDataObserver extends DataSetObserver {
    final AllAppsSlidingView owner;

    AllAppsDataObserver(AllAppsSlidingView apps) {
        owner = apps;
    }

    public void onChanged() {
        // Any adapter change triggers handleDataChanged with true.
        owner.resetPages(true);
    }
}
