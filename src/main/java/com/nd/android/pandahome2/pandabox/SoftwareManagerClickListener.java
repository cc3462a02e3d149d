/*
 * Handles the drawer's software-manager button by branching on locale. With a Chinese locale, it
 * clears closeBoxOnLeave and opens the uninstall screen when InstallConfig reports support, or the
 * software-manager main screen otherwise. In any other locale it opens the app store's asset
 * browser.
 */
package com.nd.android.pandahome2.pandabox;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

import com.nd.android.softmgr.activity.SoftMgrMainActivity;
import com.nd.android.softmgr.activity.SoftMgrUninstallActivity;
import com.nd.android.util.AppUtil;
import com.nd.android.util.InstallConfig;

class SoftwareManagerClickListener implements View.OnClickListener {
	final PandaBoxDrawer owner;
	
	SoftwareManagerClickListener(PandaBoxDrawer pandaboxdrawer) {
		owner = pandaboxdrawer;
	}

	@Override
	public void onClick(View view) {
		
		if(AppUtil.isChineseLocale()){
			Intent intent = new Intent();
			if(InstallConfig.isSoftwareManagerSupported(owner.context)){
				intent.setClass(owner.context, SoftMgrUninstallActivity.class);
			}else{
				intent.setClass(owner.context, SoftMgrMainActivity.class);
			}			
			owner.launcher.closeBoxOnLeave=false;
			owner.context.startActivity(intent);
		}else{
			Intent intent = new Intent();
			// An explicit component started in a new task. If that package or activity is missing,
			// the ActivityNotFoundException is caught, so the click does nothing.
			ComponentName componentname = new ComponentName("com.android.vending", "com.android.vending.AssetBrowserActivity");
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);	
			intent.setComponent(componentname);
			try {
				owner.context.startActivity(intent);
			} catch (ActivityNotFoundException e) {
				// store activity not present on this device
			}
		}
	}

}
