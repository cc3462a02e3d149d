/*
 * Fires the long click for the sliding view's pressed position. It applies the pressed style when
 * click feedback is enabled. It calls performItemLongClick only if the window still has focus, has
 * not been reattached since recordAttachCount, and delayed actions are not disabled. A handled
 * long click sets touchState to 0 and anything else sets it to 5; with no item view or no adapter,
 * the state is left as it was.
 */
package com.nd.android.pandahome2.pandabox.view;

import android.view.View;

class LongPressCheckRunnable extends WindowFocusTracker implements Runnable
{
	final SlidingView slidingView2;
	
	@SuppressWarnings("unchecked")
	LongPressCheckRunnable(SlidingView view)
	{
		super(view);
		slidingView2 = view;
	}

        @SuppressWarnings("unchecked")
        public void run() 
        {
        		int position = slidingView2.pressedPosition;        		
        	   View v = slidingView2
                           .getItemAt(position);

        	   if( (v != null) && (slidingView2.clickFeedbackEnabled) )
        	   {
    				slidingView2.applyPressedStyle(v);
        	   }
               
               if( (v != null) && (slidingView2.adapter != null) )
               {
                   long id = slidingView2
                                   .adapter.getItemId(position);
                   
                   boolean handled = false;
                   
                   if( isAttachedAndFocused() && (!slidingView2.delayedActionDisabled) ) {
                	   handled = slidingView2.performItemLongClick(v, position, id);
                   }
                   
                   if( handled ) 
                   {
                       slidingView2.touchState = 0;
                   }
                   else
                   {
                	   slidingView2.touchState = 5;
                   }
               }
        }
}
