/*
 * Shows the app's version name and opens the update notes dialog or the software update settings
 * screen.
 */
package com.nd.android.pandahome2.manage;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.nd.android.pandahomepro.R;

/**
 * About: the app's name and version, the update notes (UpdateInfoDialog) and the update settings.
 */
public class PandahomeAboutusActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_us);
		// If the package lookup fails, the version stays "" and the label shows no number.
		String version = "";
		try {
			version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		((TextView) findViewById(R.id.about_version)).setText(getString(R.string.about_version, version));
		findViewById(R.id.about_update_info).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The dialog is built again on each tap.
				UpdateInfoDialog.createUpdateDialog(PandahomeAboutusActivity.this).show();
			}
		});
		findViewById(R.id.about_check_update).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The update settings screen is started by its class name string, not by a class
				// reference.
				startActivity(new Intent().setClassName(PandahomeAboutusActivity.this, "com.nd.android.pandahome2.versionupdate.SoftUpdateSettingActivity"));
			}
		});
	}
}
