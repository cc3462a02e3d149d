/*
 * Dialog button handler for removing an installed widget package. It reads the package name out of
 * the APK at apkPath and asks the system to uninstall that package. Then it dismisses the dialog
 * and finishes the install activity.
 */
package com.nd.android.pandahome2.custom.widget.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.nd.android.softmgr.activity.SignatureChecker;

import java.io.File;

class UninstallClickListener implements DialogInterface.OnClickListener{
	
	final WidgetInstallActivity installActivity;
	
	private final String apkPath;
	
	UninstallClickListener(WidgetInstallActivity activity,String apkPath){
		installActivity =activity;
		this.apkPath =apkPath;

	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		SignatureChecker checker = new SignatureChecker();
		String packageName = checker.getPackageNameFromApk(installActivity, new File(apkPath));
		// ACTION_DELETE identifies the app to remove through a package: URI.
		Uri packageUri = Uri.parse("package:"+packageName);
		//建立intent
		Intent intent = new Intent(Intent.ACTION_DELETE,packageUri); 
		//调用startActivity方法
		installActivity.startActivity(intent);
		dialog.dismiss();
		installActivity.finish();		
	}
}
