package com.nd.android.pandahome2.pandabox.view;

import android.database.DataSetObserver;

/**
 * Refreshes the widget sliding view when its data changes.
 */
class PandaWidgetDataObserver extends DataSetObserver {
    final AllPandaWidgetSlidingView view;

    PandaWidgetDataObserver(AllPandaWidgetSlidingView view2) {
        this.view = view2;
    }

    /**
     * we should refresh the data here
     */
    @Override
    public void onChanged() {
        // Every data change triggers a full refresh of the sliding view.
        super.onChanged();
        this.view.refresh(true);
    }
}
