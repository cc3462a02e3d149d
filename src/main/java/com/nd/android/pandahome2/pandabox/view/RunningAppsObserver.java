/*
 * Data set observer that calls refresh(true) on the running apps sliding view on every change
 * notification.
 */
package com.nd.android.pandahome2.pandabox.view;

import android.database.DataSetObserver;

class RunningAppsObserver extends DataSetObserver {
   final RunningAppsSlidingView runningAppsView;

   RunningAppsObserver(RunningAppsSlidingView view) {
      this.runningAppsView = view;
   }

   @Override
   public void onChanged() {
      this.runningAppsView.refresh(true);
   }
}
