/*
 * Shows every launcher app in a list with counts of all apps and locked apps, and lets the user
 * search and lock or unlock entries. onCreate prepares the format strings, the two lists and the
 * progress dialog, then calls initViews, which wires the views and calls loadApps. loadApps takes
 * the launcher's app list. If that list is null or empty, startLoading shows the dialog and runs
 * LoadLaunchableAppsRunnable on a new thread. Otherwise it builds one LockedAppInfo per app and
 * posts refreshMessage to the handler. Searching, saving and the final persist on destroy each run
 * their runnable on a new thread.
 */
package com.nd.android.pandahome2.appencrypt.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.android.launcher.LauncherUtils;
import com.nd.android.pandahome2.appencrypt.AppEncryptUtils;
import com.nd.android.pandahome2.appencrypt.LockedAppInfo;
import com.nd.android.pandahome2.appencrypt.PasswordDatabase;
import com.nd.android.pandahome2.model2.AppInfo;
import com.nd.android.pandahomepro.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AppEncryptAppListActivity extends Activity {
	/**
	 * 应用总数
	 */
	TextView appCountView;
	/**
	 * 加密数
	 */
	TextView encryptedCountView;
	/**
	 * 搜索按钮
	 */
	Button searchButton;
	/**
	 * 设置按钮
	 */
	private Button settingButton;
	/**
	 * app列表
	 */
	private ListView appListView;
	/**
	 * 搜索区域
	 */
	LinearLayout searchLayout;
	/**
	 * 应用名称
	 */
	EditText appNameInput;
	/**
	 * 应用的搜索按钮
	 */
	private Button appSearchButton;
	/**
	 * 应用列表，是所有的应用
	 */
	List<LockedAppInfo> apps;
	/**
	 * applist的适配器
	 */
	AppListAdapter appAdapter;
	/**
	 * 点击事件
	 */
	private AppListClickListener clickListener;

	/**
	 * The activity itself, assigned in onCreate before any view or dialog is built from it.
	 */
	Context context;
	/**
	 * Format strings whose "{0}" placeholder is replaced with a count; initViews fills in "0"
	 * until the apps are loaded.
	 */
	String appCountFormat;
	String encryptedCountFormat;
	/**
	 * 界面更新的消息
	 */
	private final int loadedMessage = 10000;
	private final int refreshMessage = 10001;
	private final int saveMessage = 10002;
	/**
	 * 选中了的列表
	 */
	List<LockedAppInfo> selectedApps;
	/**
	 * Created at field initialisation and bound to this activity, so messages sent from loadApps
	 * or from worker threads are handled on the main thread.
	 */
	Handler handler = new AppListHandler(this);
	/**
	 * 正在加载提示
	 */
	ProgressDialog loadingDialog;

	/**
	 * Must run after onCreate has set clickListener, apps and the two format strings, because it
	 * uses all of them and ends by loading the apps.
	 */
	private void initViews() {
		appCountView = (TextView) findViewById(R.id.tv_app_count);
		encryptedCountView = (TextView) findViewById(R.id.tv_encrypt_count);
		searchButton = (Button) findViewById(R.id.btn_show_search);
		settingButton = (Button) findViewById(R.id.btn_setting);
		appListView = (ListView) findViewById(R.id.lv_app_list);
		searchLayout = (LinearLayout) findViewById(R.id.ll_search);
		appNameInput = (EditText) findViewById(R.id.et_app_name);
		appSearchButton = (Button) findViewById(R.id.btn_app_search);

		String appCountTip = appCountFormat.replace("{0}", "0");
		String encrypedCountTip = encryptedCountFormat.replace("{0}", "0");

		appCountView.setText(appCountTip);
		encryptedCountView.setText(encrypedCountTip);
		searchButton.setOnClickListener(clickListener);
		settingButton.setOnClickListener(clickListener);
		appSearchButton.setOnClickListener(clickListener);

		// The adapter is given the same apps list that loadApps clears and fills next.
		appAdapter = new AppListAdapter(this, apps);
		appListView.setAdapter(appAdapter);
		appListView.setOnItemClickListener(new AppItemClickListener(this));

		loadApps();
	}

	private void loadApps() {
		// Clearing first means a repeated load does not add each app a second time.
		apps.clear();
		List tempApps = LauncherUtils.getAppLoader(context).getAllApps(context);

		// A null or empty launcher list means the apps have to be loaded in the background;
		// otherwise the list is converted synchronously on the calling thread.
		if (tempApps == null || tempApps.size() <= 0) {
			startLoading();
		} else {
			Iterator itr = tempApps.iterator();
			while (itr.hasNext()) {
				AppInfo appInfo = (AppInfo) itr.next();
				ComponentName name = new ComponentName(
						appInfo.getPackageName(), appInfo.getClassName());
				LockedAppInfo lockedApp = new LockedAppInfo();
				lockedApp.setLabel(appInfo.getLabel());
				lockedApp.setIcon2(appInfo.loadIcon(context));
				lockedApp.setComponentName(name);
				lockedApp.setPackageName(appInfo.getPackageName());
				lockedApp.setClassName(appInfo.getClassName());

				// The lock flag is looked up in the password database once per app, so a list of
				// 50 apps means 50 lookups.
				boolean isLocked = PasswordDatabase.getInstance(context)
						.isAppLocked(lockedApp);
				lockedApp.setLocked(isLocked);

				apps.add(lockedApp);
				// Every loaded app also goes into selectedApps, not only the locked ones.
				selectedApps.add(lockedApp);
			}

			handler.sendEmptyMessage(refreshMessage);
		}
	}

	/**
	 * 开始启动应用加载的线程
	 */
	private void startLoading() {
		// The dialog is shown on the calling thread before the worker starts, because the worker
		// itself cannot touch views.
		loadingDialog.show();
		Thread thread = new Thread(new LoadLaunchableAppsRunnable(this));
		thread.start();
	}

	/**
	 * Returns at once; the given list is handed to LoadIconsRunnable on a new thread.
	 */
	final void saveSelection(List apps) {
		new Thread(new LoadIconsRunnable(this, apps)).start();
	}

	/**
	 * 显示首次运行的提示框
	 */
	final void showFirstRunNotice() {
		if (isFirstRun()) {
			View view = getLayoutInflater().inflate(
					R.layout.app_encrypt_show_first_run, null);
			CheckBox checkBox = (CheckBox) view
					.findViewById(R.id.cb_not_notify);
			AlertDialog dialog = new AlertDialog.Builder(context)
					.setTitle(R.string.app_encrypt_app_notify_title)
					.setView(view)
					.setPositiveButton(R.string.common_button_confirm,
							new FirstRunDialogListener(this, checkBox))
					.create();
			dialog.show();
		}
	}

	/**
	 * 判断是否第一次运行
	 */
	private boolean isFirstRun() {
		// The flag lives in the private "appencrypt" preferences under the key "isFisrtRun"
		// (spelled as stored) and defaults to true, so the notice keeps showing until something
		// writes false there.
		SharedPreferences pre = getSharedPreferences("appencrypt",
				Context.MODE_PRIVATE);
		return pre.getBoolean("isFisrtRun", true);
	}

	/**
	 * Counts the apps whose lock flag is set by walking the full apps list, not selectedApps; with
	 * 10 apps of which 3 are locked, it returns 3.
	 */
	final int countSelected() {
		int count = 0;
		Iterator itr = apps.iterator();
		while (itr.hasNext()) {
			LockedAppInfo appInfo = (LockedAppInfo) itr.next();
			if (appInfo.isLocked()) {
				count++;
			}
		}
		return count;
	}

	final void searchApps() {
		String name = appNameInput.getText().toString();
		// Empty input is ignored; any other text starts FilterAppsRunnable on a new thread.
		if (!AppEncryptUtils.isEmpty(name)) {
			new Thread(new FilterAppsRunnable(this, name)).start();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_encrypt_app_list);
		context = this;
		clickListener = new AppListClickListener(this);
		appCountFormat = getString(R.string.app_encrypt_app_count);
		encryptedCountFormat = getString(R.string.app_encrypt_app_encrypted_count);

		// Both lists must exist before initViews, because loadApps adds to them straight away.
		apps = new ArrayList();
		selectedApps = new ArrayList();

		// Built before initViews because loadApps may call startLoading, which shows this dialog.
		loadingDialog = new ProgressDialog(context);
		loadingDialog.setMessage(getString(R.string.common_on_loading));

		initViews();
	}

	/**
	 * 在后台线程中保存所选应用
	 */
	private void persistSelection() {
		new Thread(new SaveSelectedAppsRunnable(this)).start();
	}

	@Override
	protected void onDestroy() {
		// The save runs on its own thread, started before super.onDestroy, and carries on after
		// the activity is torn down.
		persistSelection();
		super.onDestroy();
	}
}
