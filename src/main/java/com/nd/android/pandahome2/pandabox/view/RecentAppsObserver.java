/*
 * Data set observer that calls refresh(true) on the recent apps sliding view on every change
 * notification.
 */
package com.nd.android.pandahome2.pandabox.view;

import android.database.DataSetObserver;

class RecentAppsObserver extends DataSetObserver {
   final RecentAppsSlidingView recentAppsView;

   RecentAppsObserver(RecentAppsSlidingView view) {
      this.recentAppsView = view;
   }

   @Override
   public void onChanged() {
      this.recentAppsView.refresh(true);
   }
}
