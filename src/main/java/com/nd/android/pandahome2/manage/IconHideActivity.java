package com.nd.android.pandahome2.manage;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.android.pandahome2.model.IconHideManager;
import com.nd.android.pandahome2.model2.AppInfo;
import com.nd.android.pandahomepro.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * Hides apps from the drawer: a list of the launchable apps, a tap toggles one app, "show all"
 * unhides every app and "hide all" hides every listed app. The hidden keys live in
 * IconHideManager, which the drawer reads when it lists its apps.
 */
public class IconHideActivity extends Activity {

	ListView listView;
	TextView countText;
	ProgressDialog progressDialog;
	IconHideAdapter iconAdapter;
	final Handler handler = new Handler();

	/** Keys ("package|class") of the hidden apps; the live set of IconHideManager. */
	Set hiddenIds;
	/** Keys collected by "hide all" for PathLoadThread. */
	final ArrayList toHide = new ArrayList();
	int totalCount;
	boolean changed = false;
	boolean loaded = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.icon_hide);
		listView = (ListView) findViewById(R.id.icon_hide_list);
		countText = (TextView) findViewById(R.id.icon_hide_count_text);
		findViewById(R.id.icon_hide_show_all).setOnClickListener(new IconHideSaveListener(this));
		findViewById(R.id.icon_hide_hide_all).setOnClickListener(new SelectAllIconsListener(this));
		listView.setOnItemClickListener(new IconToggleItemListener(this));

		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getString(R.string.icon_hide_waiting));
		progressDialog.setOnKeyListener(new IconHideKeyListener(this));

		hiddenIds = IconHideManager.getInstance(this).getHiddenIds();
		handler.post(new IconHideRefreshRunnable(this));
	}

	/**
	 * Lists the launchable apps, sorted by label, and shows the hidden count.
	 */
	void refreshIcons() {
		PackageManager pm = getPackageManager();
		Intent main = new Intent(Intent.ACTION_MAIN);
		main.addCategory(Intent.CATEGORY_LAUNCHER);
		List<ResolveInfo> infos = pm.queryIntentActivities(main, 0);
		List<AppInfo> apps = new ArrayList<AppInfo>();
		for (ResolveInfo ri : infos) {
			if (getPackageName().equals(ri.activityInfo.packageName))
				continue;
			AppInfo app = new AppInfo();
			app.setPackageName(ri.activityInfo.packageName);
			app.setClassName(ri.activityInfo.name);
			app.setLabel(String.valueOf(ri.loadLabel(pm)));
			apps.add(app);
		}
		Collections.sort(apps);
		totalCount = apps.size();
		iconAdapter = new IconHideAdapter(this, apps);
		listView.setAdapter(iconAdapter);
		countText.setText(getString(R.string.icon_hide_count, totalCount, hiddenIds.size()));
		loaded = true;
	}
}
