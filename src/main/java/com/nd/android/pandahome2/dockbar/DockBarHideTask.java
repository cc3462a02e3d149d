package com.nd.android.pandahome2.dockbar;

import java.util.Timer;
import java.util.TimerTask;

////////////////////////////////////////////////////////////////////////////////////////////////
//
// hide task

class DockBarHideTask extends TimerTask
{	

    //---------------------------------------------------------------------	
	// members
    DockBarManagerActivity activity;
    
	// skip next execution of the task once
    private boolean skipNext;
    
    //---------------------------------------------------------------------	
	// more members
	private Timer timer; // timer to run this task
    
    /**
     * True while the task is pending. run() clears it after cancelling the timer.
     */
    private boolean scheduled;
    
    //---------------------------------------------------------------------	
    @Override
    public void run()
    {
    	
        // if we have to skip, reset skip and return
        if( skipNext )
		{
			// Skipping consumes the flag, so only the single next run is skipped.
			skipNext = false;
			return;
		}
        
        activity.currentConfig.setPosition(0);

        if (activity.barList != null)
        {
            activity.barList.isEmpty();
        }
        
        // Cancelling the timer stops all later runs, so the hide step runs at most once per
        // schedule.
        timer.cancel();
        scheduled = false;
    }
}
