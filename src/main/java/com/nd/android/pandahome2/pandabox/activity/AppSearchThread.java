/*
 * Runs the initial app search off the UI thread. While PandaBoxDrawer.persistTaskCount is nonzero,
 * it posts a toast through the activity's handler once a second. It then stores searchApps("") in
 * the activity's results field and has the UI thread show them in resultView.
 */
package com.nd.android.pandahome2.pandabox.activity;

import com.nd.android.launcher.LauncherApplication;
import com.nd.android.pandahome2.pandabox.PandaBoxDrawer;

import java.util.concurrent.TimeUnit;

class AppSearchThread extends Thread {	
	final AppSearchActivity owner;

    AppSearchThread(AppSearchActivity owner) {
    	super();
    	this.owner = owner;
    }

    public void run() {
    	// 固定为调试模式，不等待图标缓存
    	final boolean debug = true;
    	
    	// The interrupt is swallowed, so it only cuts one sleep short; the loop keeps waiting
    	// until the count reaches zero.
    	while(PandaBoxDrawer.persistTaskCount != 0) {
    		try {
    			owner.handler.post(new PersisToastRunnable(this));
    			TimeUnit.MILLISECONDS.sleep(1000);
    		} catch (InterruptedException ex) {		

    		}
    	}
    	// results is written on this thread and read on the UI thread by RefreshSearchRunnable,
    	// which is posted only after the write.
    	owner.results = owner.searchApps("");
    	owner.runOnUiThread(new RefreshSearchRunnable(this));
        
        if(!debug) {
            while(!LauncherApplication.adaptationReady) {
        		try {
        			owner.handler.post(new IconCacheToastRunnable(this));
    				Thread.sleep(1000);
    			} catch (InterruptedException e) {
    			}
            }
        	owner.runOnUiThread(new RefreshSearchDelayedRunnable(this));
        }    	
    }
}
