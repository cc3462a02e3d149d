/*
 * Thread that, when run, passes the sliding view's page count and current page to its light bar.
 */
package com.nd.android.pandahome2.pandabox.view;

class SlidingScrollThread extends Thread {
   final SlidingView slidingView;

   SlidingScrollThread(SlidingView o) {
      this.slidingView = o;
   }

   @Override
public void run() {
      this.slidingView.lightbar.setItemCount(this.slidingView.pageCount, this.slidingView.currentPage);
   }
}
