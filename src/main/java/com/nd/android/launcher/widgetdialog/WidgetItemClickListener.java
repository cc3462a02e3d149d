/*
 * Handles taps on rows of the widget dialog, where each row is a Map read by the keys type,
 * status, pkgName, className, name, icon and localPkgName. Type 1 rows launch the widget's
 * activity at status 1 or 2 and offer a download at status 3. Type 2 opens the clock widget
 * chooser. Type 4 launches an installed package or offers to install it from a bundled asset. Type
 * 3 and other types do nothing, and every launch uses request code 10.
 */
package com.nd.android.launcher.widgetdialog;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.AdapterView;

import com.nd.android.launcher.Launcher;
import com.nd.android.pandahome2.custom.widget.activity.ClockWidgetsChoose;
import com.nd.android.pandahomepro.R;
import com.nd.android.util.AppUtil;

import java.util.Map;

class WidgetItemClickListener implements AdapterView.OnItemClickListener {

	final WidgetListDialog father;
	private final Launcher launcher;
	
	WidgetItemClickListener(WidgetListDialog father, Launcher launcher){
		this.father = father;
		this.launcher = launcher;
	}
	
	/**
	 * Builds the download URL from the device's SDK level and the row's package name, then hands
	 * the name, URL and icon resource id to the confirm listener.
	 */
	private void showDownloadDialog(int position){
		String name = (String)((Map)father.items.get(position)).get("name");
		String url = String.format(
				"http://widgets.example/soft.ashx/SoftUrl?mt=4&redirect=1&fwv=%s&packagename=%s",
				"" + Build.VERSION.SDK_INT,
				(String)((Map)father.items.get(position)).get("pkgName"));
		int id = (Integer)((Map)father.items.get(position)).get("icon");

		AlertDialog.Builder builder = new AlertDialog.Builder(launcher);
		builder.setIcon(null);
		String message = launcher.getResources().getText(R.string.pandahome_custom_widget_download_message).toString().replace("{1}", name);
		builder.setMessage(message);
		builder.setPositiveButton(launcher.getResources().getString(R.string.common_button_confirm),
									new DownloadConfirmListener(this, launcher, name, url, id));
		builder.setNegativeButton(launcher.getResources().getString(R.string.common_button_cancell),
									new CancelDownloadListener(this));
		builder.show();
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {


		// The type value is cast to Integer and unboxed on each check, so every row needs an int
		// under type.
		if (((Integer)((Map)father.items.get(position)).get("type")).intValue() == 1){

			int status = (Integer)((Map)father.items.get(position)).get("status");

			// Statuses 1 and 2 both open the widget's activity directly; any status other than
			// these and 3 leaves the tap with no effect.
			if (status == 1 || status == 2) {			

				Intent selWidget=new Intent();

				selWidget.setComponent(new ComponentName((String)((Map)father.items.get(position)).get("pkgName"),
															(String)((Map)father.items.get(position)).get("className")));
				selWidget.setAction(Intent.ACTION_VIEW);

				launcher.startActivityForResult(selWidget, 10);

			}else if (status == 3){
				showDownloadDialog(position);
			}

		}else if (((Integer)((Map)father.items.get(position)).get("type")).intValue() == 2){

			Intent i=new Intent();
			i.setClass(launcher, ClockWidgetsChoose.class);
			// NEW_TASK is set on this intent only, not on the widget activity intents.
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			launcher.startActivityForResult(i, 10);

		}else if (((Integer)((Map)father.items.get(position)).get("type")).intValue() == 3){			

		}else if (((Integer)((Map)father.items.get(position)).get("type")).intValue() == 4){
			
			String name = (String)((Map)father.items.get(position)).get("name");
			String pkgName = (String)((Map)father.items.get(position)).get("pkgName");
			String localPkgName = (String)((Map)father.items.get(position)).get("localPkgName");

			// The check uses pkgName while the install prompt copies the asset for localPkgName,
			// so the two keys may hold different values.
			if (AppUtil.isPackageInstalled(launcher, pkgName)){

				Intent selWidget=new Intent();

				selWidget.setComponent(new ComponentName((String)((Map)father.items.get(position)).get("pkgName"),
															(String)((Map)father.items.get(position)).get("className")));
				selWidget.setAction(Intent.ACTION_VIEW);
				
				launcher.startActivityForResult(selWidget, 10);
			}else{

	    		AlertDialog.Builder builder = new AlertDialog.Builder(launcher);
				builder.setTitle(launcher.getResources().getString(R.string.common_tip));
				// The message is the localized prompt, a colon, the widget name and a question
				// mark.
				String message = launcher.getResources().getString(R.string.pandahome_custom_widget_install_message) + ":" + name + "?";
				builder.setMessage(message);
				builder.setPositiveButton(launcher.getResources().getString(R.string.common_button_confirm),
											new InstallConfirmListener(this, launcher, localPkgName));
				builder.setNegativeButton(launcher.getResources().getString(R.string.common_button_cancell),
											new CancelInstallListener(this));
				builder.show();
			}
		}
	}

}
