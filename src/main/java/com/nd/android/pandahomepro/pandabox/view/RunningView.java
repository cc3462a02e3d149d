/*
 * Shows the running apps in a paged grid with a sort bar, a "close all" button and a per-app
 * pop-up menu. onFinishInflate must run first: it gets the system services, styles the views,
 * marks locked apps from a private properties file (creating it empty if absent) and builds the
 * pop-up. loadRunningApps rebuilds the shared runningApps list from the running processes, and
 * killApp and killApps stop packages and then remove them from both that list and the grid. The
 * static helpers take the view as an argument, so listener objects can work on its package-private
 * fields. refresh updates the label and lock marks, then reloads on a background thread.
 */
package com.nd.android.pandahomepro.pandabox.view;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.android.launcher.AppComparators;
import com.nd.android.launcher.AppInfoCache;
import com.nd.android.launcher.Launcher;
import com.nd.android.pandahomepro.LauncherSettings;
import com.nd.android.pandahomepro.R;
import com.nd.android.pandahomepro.apps.model.AppEntry;
import com.nd.android.pandahomepro.pandabox.PandaBoxDrawer;
import com.nd.android.pandahomepro.pandabox.theme.PandaBoxConfig;
import com.nd.android.pandahomepro.pandabox.theme.PandaBoxStyle;
import com.nd.android.pandahomepro.processmgr.ProcessHelper;
import com.nd.android.util.DeviceUtil;
import com.nd.android.util.DisplayUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * Implements ItemClickListener so that taps on the grid cells reach onItemClick, which sets
 * itemClickListener to this.
 */
public class RunningView extends RelativeLayout implements ItemClickListener {

	Context context;
	private Launcher launcher;
	CheckedTextView sortTitle;
	CheckedTextView sortUsedMemory;
	private ViewGroup sortBar;
	ActivityManager activityManager;
	private PackageManager packageManager;
	AppsSlidingView appsView;
	private AppsLightbar lightbar;
	private Button closeAllButton;
	private ProcessHelper processManager;
	private String processSummary;
	private String memorySummary;
	/**
	 * Raw list of AppEntry. loadRunningApps clears and refills this same instance and returns it,
	 * and the kill helpers prune it so it keeps matching the grid.
	 */
	List runningApps = new ArrayList();
	PandaBoxConfig pandaBoxConfig;
	private LauncherSettings launcherSettings;
	/**
	 * onItemClick stores the tapped entry and its cell view here before the pop-up opens.
	 */
	PopupState popupState = new PopupState(this);
	// Pop-up menu
	PopupWindow popupWindow;
	TextView popupClose;
	TextView popupLock;
	TextView popupUnlock;
	TextView popupGoto;
	TextView popupInfo;
	private int pendingCount = 0;
	Handler handler = new Handler();
	/**
	 * Monitor held while the lock status file is created in onFinishInflate and while
	 * loadLockStatus reads it.
	 */
	private Object lock = new Object();

	private View.OnClickListener closeAllListener = new CloseAllClickListener(this);
	private View.OnClickListener sortListener = new SortClickListener(this);
	private View.OnClickListener popupListener = new PopupClickListener(this);

	public RunningView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	/**
	 * Returns null when the component of the intent cannot be found, and loadRunningApps then
	 * skips that process.
	 */
	private ActivityInfo resolveActivityInfo(Intent intent) {
		ActivityInfo activityInfo = null;
		try {
			activityInfo = packageManager.getActivityInfo(intent
					.getComponent(), PackageManager.GET_META_DATA);
		} catch (NameNotFoundException e) {
		}
		return activityInfo;
	}

	/**
	 * Below API level 8 this uses restartPackage, otherwise killBackgroundProcesses. The entry
	 * leaves runningApps and the grid whatever the kill achieves.
	 */
	static void killApp(RunningView view, AppEntry app) {
		if (Build.VERSION.SDK_INT < 8) {
			view.activityManager.restartPackage(app.getPackageName());
		} else {
			view.activityManager.killBackgroundProcesses(app.getPackageName());
		}
		view.runningApps.remove(app);
		view.appsView.removeItem(app);
	}

	/**
	 * Reads the whole file, sets key to "locked" or "unlocked", then rewrites the file in
	 * MODE_PRIVATE, which replaces it. If the file does not exist, the FileNotFoundException is
	 * printed and nothing is saved; onFinishInflate creates the file for this reason. IO errors
	 * are printed and not rethrown.
	 */
	static void saveLockStatus(RunningView view, String key, boolean locked) {
		FileOutputStream output = null;
		FileInputStream input = null;
		try {
			input = view.context.openFileInput("PandaBoxRunningLockStatus.properties");
			Properties properties = new Properties();
			properties.load(input);
			properties.setProperty(key, locked ? "locked" : "unlocked");
			// The input is closed before the same file is opened for writing. The finally block
			// closes both streams again and ignores any error.
			input.close();
			output = view.context.openFileOutput("PandaBoxRunningLockStatus.properties", Context.MODE_PRIVATE);
			properties.store(output, "");
			output.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (output != null) {
					output.close();
				}
				if (input != null) {
					input.close();
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Kills every package first, then removes the whole list from the grid in one call, and only
	 * then from runningApps.
	 */
	static void killApps(RunningView view, List apps) {
		for (AppEntry app : (List<AppEntry>) apps) {
			if (Build.VERSION.SDK_INT < 8) {
				view.activityManager.restartPackage(app.getPackageName());
				continue;
			}
			view.activityManager.killBackgroundProcesses(app.getPackageName());
		}
		view.appsView.removeItems(apps);
		for (AppEntry app : (List<AppEntry>) apps) {
			view.runningApps.remove(app);
		}
	}

	/**
	 * The sort mode is read once at the start. The app's own process is skipped, as is any process
	 * name that gives no launch intent or no resolvable activity, so only launchable apps are
	 * listed. The result is the live runningApps list, not a copy.
	 */
	final List loadRunningApps() {
		int sortMode = LauncherSettings.getInstance().getSortMode();
		runningApps.clear();
		try {
			List<RunningAppProcessInfo> runningProcesses = activityManager
					.getRunningAppProcesses();
			for (RunningAppProcessInfo rapi : runningProcesses) {
				if (!rapi.processName.equalsIgnoreCase(context.getPackageName())) {
					Intent launchIntent = packageManager.getLaunchIntentForPackage(rapi.processName);
					if (launchIntent != null) {
						// The launch intent is pinned to the package before it is used as the
						// lookup key in AppInfoCache.
						launchIntent.setPackage(rapi.processName);
						AppEntry app = AppInfoCache.getInstance(context).find(launchIntent);
						ActivityInfo activityInfo = resolveActivityInfo(launchIntent);
						if (activityInfo != null) {
							// Apps missing from the cache get a new entry. Its title comes from
							// the activity label, or from the activity class name if the label
							// gives null.
							if (app == null) {
								app = new AppEntry();
								if (DeviceUtil.isEmpty((CharSequence) app.getTitle())) {
									app.setTitle(activityInfo.loadLabel(packageManager).toString());
								}
								if (app.getTitle() == null) {
									app.setTitle(activityInfo.name);
								}
							}
							// Package and class names are filled from the launch component only
							// where they are blank, so values already cached are kept.
							if (DeviceUtil.isBlank(app.getPackageName())) {
								app.setPackageName(launchIntent.getComponent().getPackageName());
							}
							if (DeviceUtil.isBlank(app.getClassName())) {
								app.setClassName(launchIntent.getComponent().getClassName());
							}
							// Memory is measured only for sort modes 4 and 8, the modes that check
							// the used-memory button. getTotalPrivateDirty gives kilobytes, so
							// 25000 becomes 25.0.
							if (sortMode == 4 || sortMode == 8) {
								app.setMemory(activityManager
										.getProcessMemoryInfo(new int[] { rapi.pid })[0]
										.getTotalPrivateDirty() / 1000F);
							}
							runningApps.add(app);
						}
					}
				}
			}
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		if (runningApps != null && runningApps.size() > 0) {
			// The list is always sorted with the default comparator, whatever the sort mode is.
			Collections.sort(runningApps, AppComparators.getDefault());
		}
		return runningApps;
	}

	/**
	 * processSummary is fetched again on each call, but memorySummary is set only once in
	 * onFinishInflate. The process summary fills the first format argument of running_close_all
	 * and the memory summary the second.
	 */
	final void updateCloseAllLabel() {
		processSummary = processManager.getProcessSummary();
		String label = String.format(getResources().getString(
				R.string.running_close_all), processSummary, memorySummary);
		closeAllButton.setText(label);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		packageManager = context.getPackageManager();
		pandaBoxConfig = PandaBoxConfig.getInstance(context);
		launcherSettings = LauncherSettings.getInstance();

		sortBar = (ViewGroup) findViewById(R.id.panda_box_running_sort_bar);
		sortBar.setBackgroundDrawable(pandaBoxConfig.getSortBarBackground());
		
		sortTitle = (CheckedTextView) findViewById(R.id.running_apps_sort_title);
		sortUsedMemory = (CheckedTextView) findViewById(R.id.running_apps_sort_used_memory);
		
		LauncherSettings settings = LauncherSettings.getInstance();
		sortTitle.setTextColor(PandaBoxStyle.load(context).getTextColor());
		sortUsedMemory.setTextColor(PandaBoxStyle.load(context).getTextColor());

		sortTitle.setBackgroundDrawable(pandaBoxConfig.getSortTitleBackground());
		sortUsedMemory.setBackgroundDrawable(pandaBoxConfig
				.getSortTitleBackground());
		sortTitle
				.setCompoundDrawablesWithIntrinsicBounds(pandaBoxConfig
						.getSortIcon(), null, null, null);
		sortUsedMemory.setCompoundDrawablesWithIntrinsicBounds(pandaBoxConfig
				.getSortIconMemory(), null, null, null);
		sortTitle.setChecked(false);
		sortUsedMemory.setChecked(false);
		// Modes 1 and 5 check the title button and modes 4 and 8 check the memory button. Modes 5
		// and 8 show the memory icon, modes 1 and 4 the plain sort icon. Any other value behaves
		// like mode 1.
		switch (settings.getSortMode()) {
		case 1:
			sortTitle
					.setCompoundDrawablesWithIntrinsicBounds(pandaBoxConfig
							.getSortIcon(), null, null, null);
			sortTitle.setChecked(true);
			break;
		case 5:
			sortTitle.setCompoundDrawablesWithIntrinsicBounds(pandaBoxConfig
					.getSortIconMemory(), null, null, null);
			sortTitle.setChecked(true);
			break;
		case 4:
			sortUsedMemory
					.setCompoundDrawablesWithIntrinsicBounds(pandaBoxConfig
							.getSortIcon(), null, null, null);
			sortUsedMemory.setChecked(true);
			break;
		case 8:
			sortUsedMemory
					.setCompoundDrawablesWithIntrinsicBounds(pandaBoxConfig
							.getSortIconMemory(), null, null, null);
			sortUsedMemory.setChecked(true);
			break;
		default:
			sortTitle
					.setCompoundDrawablesWithIntrinsicBounds(pandaBoxConfig
							.getSortIcon(), null, null, null);
			sortTitle.setChecked(true);
			break;
		}

		appsView = (AppsSlidingView) findViewById(R.id.running_apps_view);

		lightbar = (AppsLightbar) findViewById(R.id.running_apps_lighter);
		Drawable normal = PandaBoxConfig.getInstance(context).getLightbarNormal();
		Drawable selected = PandaBoxConfig.getInstance(context).getLightbarSelected();
		// Both lightbar drawables are cast to BitmapDrawable, so any other drawable type throws
		// ClassCastException.
		lightbar.setNormalBitmap(((BitmapDrawable) normal).getBitmap());
		lightbar.setSelectedBitmap(((BitmapDrawable) selected).getBitmap());
		appsView.setLightbar(lightbar);
		appsView.setMode(4);
		// Four columns here match the modulo-4 column arithmetic in onItemClick.
		appsView.setColumns(4);
		appsView.setVertical(false);
		appsView.setItemClickListener(this);
		Set<String> selectedPackages = new HashSet<String>();
		Properties lockStatus = loadLockStatus();
		// Only values equal to "locked" after trimming, ignoring case, mark a key as selected.
		// Entries saved as "unlocked" stay unmarked.
		for (Map.Entry<Object, Object> entry : lockStatus.entrySet()) {
			String packageName = (String) entry.getKey();
			String isLocked = (String) entry.getValue();
			if (isLocked.trim().equalsIgnoreCase("locked")) {
				selectedPackages.add(packageName);
			}
		}
		
		appsView.setSelectedKeys(selectedPackages);
		
		closeAllButton = (Button) findViewById(R.id.running_close_all_btn);
		closeAllButton.setTextColor(Color.parseColor(PandaBoxStyle.load(context).getCloseAllTextColor()));
		closeAllButton.setBackgroundDrawable(pandaBoxConfig
				.getCloseAllBackground());
		closeAllButton.setOnClickListener(closeAllListener);
		sortTitle.setOnClickListener(sortListener);
		sortUsedMemory.setOnClickListener(sortListener);
		
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    View layout = inflater.inflate(R.layout.panda_box_running_popup_launcher, null);
	    popupWindow = new PopupWindow(layout);
	    popupWindow.setAnimationStyle(R.style.PandaBoxPopupAnimation);
	    popupWindow.setOutsideTouchable(true);
	    // The pop-up is 230 by 90 dp, converted to pixels for the current density.
	    popupWindow.setWidth(DisplayUtil.dipToPx(context, 230F));
	    popupWindow.setHeight(DisplayUtil.dipToPx(context, 90F));
	    
	    popupClose = (TextView) layout
				.findViewById(R.id.running_popup_close);
		popupLock = (TextView) layout
				.findViewById(R.id.running_popup_lock);
		popupUnlock = (TextView) layout
				.findViewById(R.id.running_popup_unlock);
		popupGoto = (TextView) layout
				.findViewById(R.id.running_popup_goto);
		popupInfo = (TextView) layout
				.findViewById(R.id.running_popup_info);
	    
		popupClose.setOnClickListener(popupListener);
		popupLock.setOnClickListener(popupListener);
		popupUnlock.setOnClickListener(popupListener);
		popupGoto.setOnClickListener(popupListener);
		popupInfo.setOnClickListener(popupListener);
		
		processManager = new ProcessHelper(context);
		this.memorySummary = ProcessHelper.getMemorySummary();
		// This early return leaves onFinishInflate, but it is the last step, so no setup is
		// skipped. MODE_APPEND creates the missing file, and storing empty Properties leaves it
		// with only a comment header.
		synchronized(lock) {
			FileOutputStream output = null;
			try {
				// Create the empty lock status file on first use
				File lockStatusFile = new File(context.getFilesDir(), "PandaBoxRunningLockStatus.properties");
				if (lockStatusFile.exists()) {
					return;
				}
				output = context.openFileOutput("PandaBoxRunningLockStatus.properties", Context.MODE_APPEND);
				Properties p = new Properties();
				p.store(output, "");
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (output != null) {
					try {
						output.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * Any failure while opening or parsing yields empty Properties, which means no app counts as
	 * locked.
	 */
	private Properties loadLockStatus() {
		synchronized (lock) {
			Properties p = new Properties();
			FileInputStream fis = null;
			try {
				fis = this.context.openFileInput("PandaBoxRunningLockStatus.properties");
				p.load(fis);
			} catch(Exception e) {
				// Missing or unreadable file: no locked apps
			} finally {
				if (fis != null) {
					try {
						fis.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			return p;
		}
	}
	public final void dismissPopup() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}
	
	@Override
	public final void onItemClick(AdapterView adapterView, View itemView, int position) {
		AppEntry item = (AppEntry) appsView.getAdapter().getItem(position);
		popupState.item = item;
		popupState.itemView = itemView;
		
		Set<String> selectedKeys = ((AppsSlidingView)adapterView).getSelectedKeys();
		// This key format must match the keys held by the grid's selected set.
		if (selectedKeys.contains(item.getPackageName()+"|"+item.getClassName())) {
			popupLock.setVisibility(View.GONE);
			popupUnlock.setVisibility(View.VISIBLE);
		} else {
			popupLock.setVisibility(View.VISIBLE);
			popupUnlock.setVisibility(View.GONE);
		}
		int page = position / 12;
		position -= (page * 12);
		position = position % 4;
		if (position == 0) {
			popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.panda_box_popup_up_right_bg));
			popupWindow.showAtLocation(itemView, Gravity.NO_GRAVITY, itemView.getLeft(), itemView.getTop() + itemView.getHeight() / 2);
		} else if (position == 1) {
			popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.panda_box_popup_up_center_bg));
			popupWindow.showAtLocation(itemView, Gravity.NO_GRAVITY, itemView.getLeft() - popupWindow.getWidth() / 2, itemView.getTop() + itemView.getHeight() / 2);
		}  else if (position == 2) {
			popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.panda_box_popup_up_center_bg));
			popupWindow.showAtLocation(itemView, Gravity.NO_GRAVITY, itemView.getLeft(), itemView.getTop() + itemView.getHeight() / 2);
		}  else if (position == 3) {
			popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.panda_box_popup_up_left_bg));
			popupWindow.showAtLocation(itemView, Gravity.NO_GRAVITY, itemView.getLeft(), itemView.getTop() + itemView.getHeight() / 2);
		}
		
	}

	/**
	 * Needs onFinishInflate to have run already, since appsView is only assigned there.
	 */
	public final void setLauncher(Launcher launcher) {
		this.launcher = launcher;
		appsView.setLauncher(launcher);
	}

	public final boolean isPopupShowing() {
		return (popupWindow == null ? false : popupWindow.isShowing());
	}
	
	/**
	 * The lock marks come from launcherSettings here, not from the lock status file. The three
	 * PandaBoxDrawer refresh flags are cleared before the reload on a new thread begins.
	 */
	public final void refresh() {
		updateCloseAllLabel();
		appsView.setSelectedKeys(launcherSettings.getSelectedKeys());
		PandaBoxDrawer.refreshApps = false;
		PandaBoxDrawer.refreshRecent = false;
		PandaBoxDrawer.refreshRunning = false;
		new Thread(new RefreshTask(this)).start();
	}

}
