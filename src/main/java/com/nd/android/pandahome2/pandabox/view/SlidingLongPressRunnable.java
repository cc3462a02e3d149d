/*
 * Delayed press check for SlidingView. If the touch is still in state 3, it moves to state 4,
 * optionally highlights the pressed item, selects it, and posts a reused long-press check 500 ms
 * later. When delayed actions are disabled or the view is not long-clickable, it ends in state 5
 * instead.
 */
package com.nd.android.pandahome2.pandabox.view;

import android.view.View;

final class SlidingLongPressRunnable extends WindowFocusTracker implements Runnable {
	
   final SlidingView slidingView3;

   SlidingLongPressRunnable(SlidingView o) {
      super(o);
      this.slidingView3 = o;
   }

   @Override
   public void run() {
      // Does nothing unless touchState is exactly 3 when it runs.
      if(this.slidingView3.touchState == 3) {
         this.slidingView3.touchState = 4;
         View item = this.slidingView3.getItemAt(this.slidingView3.pressedPosition);
         // A missing item or one with focusable children leaves touchState at 4 with no further
         // step.
         if(item != null && !item.hasFocusable()) {
            this.slidingView3.pageChanging = 0;
            if(this.slidingView3.clickFeedbackEnabled) {
               this.slidingView3.applyPressedStyle(item);
            }

            if(!this.slidingView3.delayedActionDisabled) {
               this.slidingView3.setSelection(this.slidingView3.pressedPosition);
               if(this.slidingView3.isLongClickable()) {
                  // The long-press runnable is created on first use and reused on later presses.
                  if(this.slidingView3.tapRunnable == null) {
                	  this.slidingView3.tapRunnable = new LongPressCheckRunnable(this.slidingView3);
                  }

                  // recordAttachCount is called before every post of the long-press check.
                  this.slidingView3.tapRunnable.recordAttachCount();
                  this.slidingView3.postDelayed(this.slidingView3.tapRunnable, 500L);
               } else {
            	   // State 5 is reached here when the view is not long-clickable, and below when
            	   // delayed actions are disabled.
            	   this.slidingView3.touchState = 5;
               }
            } else {
            	this.slidingView3.touchState = 5;
            }
         }
      }

   }
}
