/*
 * Shows a chooser dialog listing the activities that can handle the intent that started this
 * activity, then launches the one the user picks. Before showing anything, setupResolver looks up
 * a row in the DefaultLauncherAppInfo table keyed by that intent's string form. If the stored
 * package is still installed, it launches the stored component and finishes at once. When the
 * "always use" checkbox is ticked, onClick writes such a row, so both methods treat that table as
 * the saved default. With one candidate the dialog is skipped, and with none a message is shown.
 */
package com.nd.android.launcher.stylehandleview;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.android.internal.app.AlertController;
import com.nd.android.pandahome2.database.DatabaseManager;
import com.nd.android.pandahomepro.R;
import com.nd.android.util.AppUtil;
import com.nd.android.util.widget.AlertActivity;

public class AppResolverSelectActivity extends AlertActivity implements
		DialogInterface.OnClickListener, CompoundButton.OnCheckedChangeListener {
	private ResolverAdapter resolverAdapter;
	CheckBox alwaysUseCheckBox;
	private TextView clearDefaultHint;
	PackageManager packageManager;

	protected void setupResolver(Bundle savedInstanceState, Intent target,
			CharSequence title, Intent[] initialIntents, boolean alwaysCheck) {
		// super.onCreate runs here rather than in onCreate, so it comes before the package manager
		// and the inherited alert params are used below.
		super.onCreate(savedInstanceState);

		packageManager = getPackageManager();

		// The target is a copy made in onCreate, so clearing its component leaves getIntent()
		// unchanged; the adapter gets the intent without the explicit component that started this
		// activity.
		target.setComponent(null);

		final AlertController.AlertParams ap = mAlertParams;

		ap.mTitle = title;
		ap.mOnClickListener = this;

		// The dialog gets the checkbox view only when alwaysCheck is set; otherwise
		// alwaysUseCheckBox stays null, and onClick checks for that before saving.
		if (alwaysCheck) {
			ap.mView = ((LayoutInflater) getSystemService("layout_inflater"))
					.inflate(R.layout.always_use_checkbox, null);
			alwaysUseCheckBox = (CheckBox) ap.mView
					.findViewById(R.id.alwaysUse);
			alwaysUseCheckBox.setText(R.string.alwaysUse);
			alwaysUseCheckBox.setOnCheckedChangeListener(this);

			clearDefaultHint = (TextView) ap.mView
					.findViewById(R.id.clearDefaultHint);
			clearDefaultHint.setVisibility(View.GONE);
		}

		resolverAdapter = new ResolverAdapter(this, this, target, initialIntents);

		Intent intent = this.getIntent();
		boolean isAlwaySelect = intent.getBooleanExtra("is_always_select",
				false);
		// A true extra skips the stored default so the chooser is always offered; a missing extra
		// counts as false.
		if (!isAlwaySelect) {
			DatabaseManager databaseManager = new DatabaseManager(this);
			String query = "select * from DefaultLauncherAppInfo where app_intent="
					+ DatabaseUtils.sqlEscapeString(getIntent().toString());
			Cursor c = databaseManager.query(query);
			try {
				if (c != null && c.getCount() > 0) {
					c.moveToFirst();
					String apkPackageName = c.getString(c
							.getColumnIndex("app_pkg"));
					String apkCls = c.getString(c.getColumnIndex("app_cls"));
					// A stored default whose package is no longer installed is ignored and the
					// chooser is built as usual; the row itself is left in place.
					if (AppUtil.isPackageInstalled(this, apkPackageName)) {

						// 有存默认，就直接执行默认
						Intent launcher = new Intent(Intent.ACTION_MAIN);
						launcher.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						launcher.setComponent(new ComponentName(
								apkPackageName, apkCls));
						AppUtil.startActivitySafely(this, launcher);
						finish();

						return;
					} 
				}
			} finally {
				if (c != null) {
					c.close();
				}
				databaseManager.close();
			}
		} 

		// Example: two matching activities fill the list; exactly one is launched straight away
		// and no dialog appears; zero leaves the list empty and sets the no-applications message.
		if (resolverAdapter.getCount() > 1) {
			ap.mAdapter = resolverAdapter;
		} else if (resolverAdapter.getCount() == 1) {
			AppUtil.startActivitySafely(this,
					resolverAdapter.getItem(0));
			finish();

			return;
		} else {
			ap.mMessage = getResources().getText(R.string.noApplications);
		}

		// Reached only when a dialog is to be shown, since both launch paths return before this
		// line.
		applyAlertParams();
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// which is the tapped position in the adapter, and the item's explicit component supplies
		// the package and class.
		Intent intent = resolverAdapter.getItem(which);
		String packageName = intent.getComponent().getPackageName();
		String className = intent.getComponent().getClassName();

		String strIntent = getIntent().toString();
		// Saving works as an upsert keyed by the launching intent string: an existing row gets the
		// new package and class, otherwise a row is inserted with values in the order intent,
		// package, class.
		if ((alwaysUseCheckBox != null) && (alwaysUseCheckBox.isChecked())) {
			DatabaseManager databaseManager = new DatabaseManager(this);
			String query = "select * from DefaultLauncherAppInfo where app_intent="
					+ DatabaseUtils.sqlEscapeString(strIntent);
			Cursor c = databaseManager.query(query);
			if (c != null && c.getCount() > 0) {
				String sql = "update DefaultLauncherAppInfo set app_pkg = ?, app_cls = ? where app_intent = ?";
				databaseManager.execSqlWithArgs(sql, new String[] { packageName,
						className, strIntent });
			} else {
				String sql = "insert into DefaultLauncherAppInfo values(?, ?, ?)";
				databaseManager.execSqlWithArgs(sql, new String[] { strIntent,
						packageName, className });
			}
			if (c != null) {
				c.close();
			}
			databaseManager.close();
		}

		// The chosen component is started with ACTION_MAIN in a new task, not with the original
		// intent's action or data.
		Intent launcher = new Intent(Intent.ACTION_MAIN);
		launcher.setComponent(new ComponentName(packageName, className));
		launcher.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		AppUtil.startActivitySafely(this, launcher);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Copying the intent keeps getIntent() intact for the key strings used when looking up and
		// saving defaults.
		Intent intent = new Intent(this.getIntent());

		CharSequence title = getResources().getText(R.string.whichApplication);
		setupResolver(savedInstanceState, intent, title, null, true);
	}
}
