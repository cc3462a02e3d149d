/*
 * Waits 800 ms, then, while WaitActivity.loading holds, sleeps 500 ms and messages the activity's
 * handler. It finishes the activity once loading is clear, but not when interrupted.
 */
package com.nd.android.pandahome2;

class WaitThread extends Thread {
	final WaitActivity activity;

	WaitThread(final WaitActivity waitActivity) {
		super();
		this.activity = waitActivity;
	}
	
	@Override
    public void run()
    {
        try
        {
            sleep(800L);
            for(; WaitActivity.loading; activity.handler.sendEmptyMessage(0))
                sleep(500L);

            activity.finish();
            return;
        }
        catch(InterruptedException e)
        {
            return;
        }
    }
}
