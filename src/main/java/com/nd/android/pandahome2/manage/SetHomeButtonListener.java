/*
 * Button handler that checks whether this app is the default home screen and helps the user set
 * it. On API 8 and later it asks homeAppChecker for the current default home: with none it shows a
 * hint and opens the home picker, with this package it confirms success, and with another app it
 * shows a confirm dialog naming that app. Older versions call selectOwnPackage and report its
 * result as a toast.
 */
package com.nd.android.pandahome2.manage;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import com.nd.android.pandahomepro.R;

class SetHomeButtonListener implements View.OnClickListener {
	final SettingActivity owner;
	/**
	 * owner supplies homeAppChecker, startActivity and the package name; activity is the context
	 * for toasts, dialogs and resources.
	 */
	private final SettingActivity activity;
	SetHomeButtonListener(SettingActivity owner,SettingActivity activity) {
		this.owner = owner;this.activity = activity;
	}

	public void onClick(View v) {
		if(Build.VERSION.SDK_INT>=8){
    		ResolveInfo ri = owner.homeAppChecker.findDefaultHome();
    		if(ri==null){
    			Toast.makeText(activity, R.string.setup_system_home_toast_hint, Toast.LENGTH_LONG).show();
    			// A main intent with the home category lets the system show its home picker.
    			Intent intent = new Intent(Intent.ACTION_MAIN);  
    			intent.addCategory(Intent.CATEGORY_HOME);  
    			owner.startActivity(intent);
    		}else{
        		if(owner.getPackageName().equalsIgnoreCase(ri.activityInfo.packageName)){
        			Toast.makeText(activity, R.string.setup_system_home_set_success, Toast.LENGTH_SHORT).show();
        		}else{
    	    		new AlertDialog.Builder(activity)
    	    		.setTitle(R.string.setup_system_home_dialog_title)
    	    		.setMessage(String.format(activity.getResources().getString(R.string.setup_system_home_dialog_message),ri.loadLabel(activity.getPackageManager())))
    	    		.setPositiveButton(R.string.alert_dialog_ok,new HomeDialogConfirmListener(this,ri,activity))
    	    		.setNegativeButton(R.string.common_button_cancell,new HomeDialogCancelListener(this))
    	    		.create()
    	    		.show();   
        		}
    		}
		}else{
			if(owner.homeAppChecker.selectOwnPackage()){
				Toast.makeText(activity, R.string.setup_system_home_set_success, Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText(activity, R.string.setup_system_home_set_failed, Toast.LENGTH_SHORT).show();
			}
		}
	}
}
