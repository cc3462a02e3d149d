/*
 * Posts the sliding view's pressAction unless delayed actions are disabled. In either case it then
 * sets touchState back to 0.
 */
package com.nd.android.pandahome2.pandabox.view;

class SlidingResetRunnable implements Runnable {
   final SlidingView slidingView;

   SlidingResetRunnable(SlidingView o) {
      this.slidingView = o;
   }

   @Override
   public void run() {
      if(!this.slidingView.delayedActionDisabled) {
         this.slidingView.post(this.slidingView.pressAction);
      }

      this.slidingView.touchState = 0;
   }
}
