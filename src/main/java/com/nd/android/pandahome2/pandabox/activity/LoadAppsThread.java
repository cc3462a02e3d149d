/*
 * Reads, on a background thread, the list from getAppsExcludingCategory for the given AppOrder and
 * shows it at once through ShowAppsRunnable. Outside debug builds it then polls
 * LauncherApplication.adaptationReady every second. Once that flag is true, it sets the same list
 * again through ApplyAppsRunnable, so the pages are rebuilt.
 */
package com.nd.android.pandahome2.pandabox.activity;

import android.content.Context;
import android.util.Log;

import com.nd.android.launcher.LauncherApplication;
import com.nd.android.launcher.LauncherUtils;
import com.nd.android.pandahome2.model2.AppOrder;

import java.util.List;

/**
 * 读取程序列表
 *
 */
class LoadAppsThread extends Thread {
	final AddAppsActivity owner;
    private final Context context;
    private final AppOrder app;
	    	    
    LoadAppsThread(AddAppsActivity owner, Context context, AppOrder app) {
    	super();
    	this.owner = owner;
    	this.context = context;
    	this.app = app;
    }

    public void run() {
    	boolean debug = LauncherUtils.isDebug();

        List appList = LauncherUtils.getAppLoader(context).getAppsExcludingCategory(context, app);
        owner.runOnUiThread(new ShowAppsRunnable(this, appList));
        
        if(!debug) {
            while(!LauncherApplication.adaptationReady) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    Log.e("PandaHomeBox", e.getMessage());
                }
            }
            owner.runOnUiThread(new ApplyAppsRunnable(this, appList));
        }    	
    }
}
