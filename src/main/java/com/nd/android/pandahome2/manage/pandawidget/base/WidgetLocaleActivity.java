/*
 * Lists the widget providers installed on the device. Each provider from AppWidgetManager becomes
 * a WidgetLocalItem carrying its label, icon, package, version and the modification time of its
 * package file, and getSortedWidgets returns these sorted by WidgetLocalComparator. onResume
 * refreshes the shared installed package list and creates a ClickProgressDialog with the loading
 * text and a WidgetLocaleRefreshListener.
 */
package com.nd.android.pandahome2.manage.pandawidget.base;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.nd.android.pandahomepro.R;
import com.nd.android.util.AppUtil;
import com.nd.android.util.ClickProgressDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WidgetLocaleActivity extends Activity {
	
	/**
	 * Static, so every instance shares the package list that is replaced on each resume.
	 */
	static List installedPackages = new ArrayList();
	private AppWidgetManager appWidgetManager;

	ListView listView;
	Context context;
	PackageManager packageManager;
	List providerList = null;
	WidgetLocaleAdapter adapter = null;
	boolean active = true;
	/**
	 * Created during construction on the main thread, so it posts to the UI thread's looper.
	 */
	Handler handler = new Handler();
	Handler reloadHandler = new LocaleHandler(this);

	private AdapterView.OnItemClickListener itemClickListener = new LocaleItemClickListener(this);

	/**
	 * Returns null when the archive cannot be parsed or the lookup throws.
	 */
	PackageInfo readPackageInfo(File file) {
		String filePath = file.getAbsolutePath();
		PackageInfo packageInfo = null;
		try {
			packageInfo = packageManager.getPackageArchiveInfo(filePath,
					PackageManager.GET_ACTIVITIES);
		} catch (Exception ex) {
		}

		return packageInfo;
	}
	
	public List getSortedWidgets(){
		List result = new ArrayList();
		addInstalledProviders(result);
		Collections.sort(result, new WidgetLocalComparator(this));
		return result;
	}
	
	void addInstalledProviders(List result) {
		List installed = appWidgetManager.getInstalledProviders();
		addProviderItems(installed, null, result);
	}

	/**
	 * extras, when given, is read by the same index as cur, so it must hold at least as many
	 * Bundles; a null cur adds nothing.
	 */
	void addProviderItems(List cur, List extras, List result) {
		if (cur == null) {
			return;
		}
		int N = cur.size();
		for (int i = 0; i < N; i++) {
			AppWidgetProviderInfo pInfo = (AppWidgetProviderInfo) cur.get(i);
			String label = pInfo.label;
			Drawable icon = null;
			// An icon id of 0 leaves the item without an icon; an id that fails to load only logs
			// a warning and also leaves it null.
			if (pInfo.icon != 0) {
				icon = packageManager.getDrawable(pInfo.provider.getPackageName(),pInfo.icon, null);
				if (icon == null) {
					Log.w("","Can't load icon drawable 0x"+Integer.toHexString(pInfo.icon)+ " for provider: "+ pInfo.provider);
				}
			}
			WidgetLocalItem item = new WidgetLocalItem(this,this,label,icon);
			item.packageName = pInfo.provider.getPackageName();
			item.apkPath = pInfo.provider.getClassName();
			// System apps are marked with install state 3.
			if (AppUtil.isSystemApp(this, item.packageName)) {
				item.installState = 3;
			}
			// A package that cannot be looked up keeps its default version fields and gets
			// lastModified 0.
			try {
				PackageInfo pin = packageManager.getPackageInfo(item.packageName,
						0);
				item.versionName = pin.versionName;
				item.versionCode = pin.versionCode;
				String filePath = pin.applicationInfo.sourceDir;
				File file = new File(filePath);
				item.lastModified = file.lastModified();
			} catch (Exception ex) {
				item.lastModified = 0;
			}
			if (extras != null) {
				item.extras = (Bundle)extras.get(i);
			}
			result.add(item);
		}	
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.widget_base_local_list);
		context = this;

		packageManager = getPackageManager();
		appWidgetManager = AppWidgetManager.getInstance(this);
		listView = (ListView) findViewById(R.id.widgetlist);
		listView.setOnItemClickListener(itemClickListener);
	}

	protected void onResume() {
		super.onResume();
		// Reloaded on every resume so packages installed or removed while away are reflected.
		installedPackages = packageManager.getInstalledPackages(0);
		new ClickProgressDialog(context,AppUtil.getAppString(R.string.txt_loading),new WidgetLocaleRefreshListener(this));
	}

}
