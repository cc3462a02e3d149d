/*
 * Reacts to broadcasts about external-storage applications. When they become available it reloads
 * the workspace and starts PandaBoxInitTask on a new thread. When they become unavailable it turns
 * all-apps back on in the drawer. Every other action is ignored.
 */
package com.nd.android.launcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.nd.android.pandahome2.PandaSettings;
import com.nd.android.pandahome2.pandabox.PandaBoxDrawer;

class ExternalAppsReceiver extends BroadcastReceiver {

    	ExternalAppsReceiver(Launcher launcher)
        {
            super();
            this.launcher = launcher;
        }

    	public void onReceive(Context context, Intent intent)
        {
            String action = intent.getAction();
            if("android.intent.action.EXTERNAL_APPLICATIONS_AVAILABLE".equals(action))
            {
                // The no-restore flag is set before the workspace refresh. The box initialisation
                // then runs on its own thread, not on the receiver's thread.
                PandaSettings.getInstance().setNoRestoreFlag(true);
                launcher.refreshWorkspace();
                (new Thread(new PandaBoxInitTask(this))).start();
            } else
            if("android.intent.action.EXTERNAL_APPLICATIONS_UNAVAILABLE".equals(action))
                PandaBoxDrawer.setAllAppsEnabled(true);
        }

    	final Launcher launcher;
    }
