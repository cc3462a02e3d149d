/*
 * Reads memory figures, manages the locked-app list and kills background apps. Memory figures come
 * from ActivityManager and from the MemTotal line of /proc/meminfo, and the total is cached after
 * the first successful read. Locked apps are rows of the launcher_lock_app table, read and written
 * through DatabaseManager. killBackgroundApps loads the locked package names and builds a map of
 * the remaining installed apps keyed by uid plus process name. It kills matching running processes
 * first, then runs a second pass over tasks that have no running activities.
 */
package com.nd.android.pandahome2.widget.memoryclean;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.util.Log;

import com.nd.android.pandahome2.database.DatabaseManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SystemMemoryUtil {
	/**
	 * A value of -1 means not read yet; a failed read leaves it at -1, so the next call reads the
	 * file again.
	 */
	private int cachedTotalMemoryMb = -1;
	private ActivityManager activityManager;
	private PackageManager packageManager;

	public SystemMemoryUtil(Context context) {
		this.packageManager = context.getApplicationContext()
				.getPackageManager();
		activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
	}

	// 得到已安装应用程序的信息
	private Map getInstalledAppsByKey(Context context,
			final Set installedPackages) {
		// Keys join the uid and the process name, so uid 10050 with process com.foo gives
		// "10050com.foo". Packages in installedPackages and this app's own package are left out. A
		// later package with the same key replaces the earlier entry.
		List<PackageInfo> packageList = packageManager.getInstalledPackages(0);
		Map applicationInfoMap = new HashMap();

		String pname = context.getApplicationContext().getPackageName();

		Iterator<PackageInfo> iterator = packageList.iterator();

		while (iterator.hasNext()) {
			PackageInfo pkgInfo = iterator.next();
			// 屏蔽掉集合中的应用程序和自身应用程序
			if (!installedPackages.contains(pkgInfo.packageName)
					&& !pname.equals(pkgInfo.packageName)) {
				applicationInfoMap.put(pkgInfo.applicationInfo.uid
						+ pkgInfo.applicationInfo.processName,
						pkgInfo.applicationInfo);
			}
		}
		return applicationInfoMap;
	}

	/**
	 * 获取可用内存
	 * 
	 * @return 返回单位 M
	 */
	public int getAvailableMemoryMb() {
		ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
		activityManager.getMemoryInfo(memoryInfo);
		// Bytes become whole megabytes, truncated, so 1610612736 bytes gives 1536.
		return (int) (memoryInfo.availMem / (1024 * 1024));
	}

	/**
	 * 得到锁定应用程序组
	 * 
	 * @param context
	 *            应用程序上下文
	 * @return 锁定的程序名称集合
	 */
	public Set getLockedApps(Context context, int lockType) {
		Set packageNames = new HashSet();
		DatabaseManager mdm = null;
		Cursor cursor = null;
		try {
			mdm = new DatabaseManager(context);
			mdm.open();
			String sql = null;
			// Type 1 reads component names and type 0 reads package names; the set drops duplicate
			// rows.
			if (lockType == 1) {
				sql = "select component_name from 'launcher_lock_app'";
			} else if (lockType == 0) {
				sql = "select pkg_name from 'launcher_lock_app'";
			}
			cursor = mdm.query(sql);
			if (cursor != null) {
				for (boolean flag = cursor.moveToFirst(); flag; flag = cursor
						.moveToNext()) {
					packageNames.add(cursor.getString(0));
				}
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (mdm != null) {
				mdm.close();
			}
		}
		return packageNames;
	}

	// 转义 SQL 字符串字面量中的单引号
	private static String escapeSql(String value) {
		// Quotes are doubled, so O'Neil becomes O''Neil and the value stays inside its '%s'
		// literal.
		return value == null ? null : value.replace("'", "''");
	}

	public void updateLockedApp(Context context, String componentName, String packageName,
			int lockState) {
		String sql = null;
		// 1 inserts the row (componentName, packageName, 1); 0 deletes the rows whose
		// component_name equals componentName.
		if (lockState == 1)
			sql = String
					.format("INSERT INTO 'launcher_lock_app' VALUES('%s','%s',%d)",
							new Object[] { escapeSql(componentName), escapeSql(packageName),
									Integer.valueOf(1) });
		else if (lockState == 0)
			sql = String.format(
					"DELETE FROM 'launcher_lock_app' WHERE component_name = '%s'",
					new Object[] { escapeSql(componentName) });
		// Database errors are printed and swallowed, so the caller gets no sign of failure.
		DatabaseManager databasemanager = null;
		try {
			databasemanager = new DatabaseManager(context);

			databasemanager.open();
			databasemanager.execSql(sql);

		} catch (Exception exception) {
			exception.printStackTrace();
		} finally {
			if (databasemanager != null)
				databasemanager.close();
		}
	}

	public int[] getMemoryStatus(Context context) {
		int[] memoryStatus = new int[2];
		List runningAppProcessList = activityManager.getRunningAppProcesses();
		// Index 0 holds the used memory in MB and index 1 holds the count of running processes,
		// not apps.
		memoryStatus[0] = getTotalMemoryMb() - getAvailableMemoryMb();// 已用内存为M
		memoryStatus[1] = runningAppProcessList.size();// 运行的进程数
		return memoryStatus;
	}

	/**
	 * 获取手机的总内存
	 * 
	 * @return 手机的总内存，单位 mb
	 */
	public int getTotalMemoryMb() {
		if (cachedTotalMemoryMb != -1) {
			return cachedTotalMemoryMb;
		}

		Log.d("SystemMemoryUtil", "getTotalMemo");
		long totalMemory = 0;
		// Only the first line containing "memtotal", in any case, is kept.
		File file = new File("/proc/meminfo");
		BufferedReader buffRead = null;
		StringBuffer strB = new StringBuffer();
		// 获取总内存人工读取一行字符串
		try {
			buffRead = new BufferedReader(new InputStreamReader(
					new FileInputStream(file)));
			String line = null;
			while ((line = buffRead.readLine()) != null) {
				if ((line.toLowerCase()).indexOf("memtotal") != -1) {
					strB.append(line);
					break;
				}
			}
			buffRead.close();
			String totalM = strB != null ? strB.toString() : null;
			// "\\D*" strips every non-digit, so "MemTotal:   2097152 kB" becomes "2097152".
			totalM = totalM != null ? totalM.replaceAll("\\D*", "").trim()
					: totalM;
			totalMemory = totalM != null ? Integer.parseInt(totalM) : 0;
			// The kB value is divided by 1024, so 2097152 gives 2048.
			cachedTotalMemoryMb = (int) (totalMemory / 1024);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (buffRead != null) {
				try {
					buffRead.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return cachedTotalMemoryMb;
	}

	/**
	 * 压缩内存
	 */
	public void killBackgroundApps(Context context) {
		List<ActivityManager.RunningAppProcessInfo> pids = activityManager
				.getRunningAppProcesses();
		Iterator<ActivityManager.RunningAppProcessInfo> processInfos = pids
				.iterator();
		// Type 0 yields package names, which matches both the packageName filter in
		// getInstalledAppsByKey and the baseActivity package check below.
		Set lockedApps = getLockedApps(context, 0);
		Map applicationInfoMap = getInstalledAppsByKey(context, lockedApps);
		while (processInfos.hasNext()) {
			ActivityManager.RunningAppProcessInfo info = processInfos.next();
			ApplicationInfo applicationInfo = (ApplicationInfo) applicationInfoMap
					.get(info.uid + info.processName);
			// Only processes whose uid-plus-process key matched a non-locked installed app are
			// killed; every other process is left running.
			if (applicationInfo != null) {
				android.os.Process.killProcess(info.pid);

				// SDK versions below 8 use restartPackage; later versions use
				// killBackgroundProcesses.
				if (android.os.Build.VERSION.SDK_INT < 8) {
					activityManager.restartPackage(applicationInfo.packageName);
				} else {
					activityManager
							.killBackgroundProcesses(applicationInfo.packageName);
				}
			}
		}
		// Second pass over up to 30 tasks with no running activities. A locked base package is
		// skipped instead of being killed.
		List runingapps = activityManager.getRunningTasks(30);
		for (int i = 0; i < runingapps.size(); i++) {
			ActivityManager.RunningTaskInfo currentTask = (ActivityManager.RunningTaskInfo) runingapps
					.get(i);
			int numActivities = currentTask.numRunning;
			// Zero running activities marks the task as background; tasks with live activities are
			// skipped.
			if (numActivities == 0) {
				if (lockedApps.contains(currentTask.baseActivity
						.getPackageName())){
					// Locked packages stay in the set so every one of their tasks is skipped.
				}else{
					if (android.os.Build.VERSION.SDK_INT < 8) {
						activityManager.restartPackage(currentTask.baseActivity
								.getPackageName());
					} else {
						activityManager
								.killBackgroundProcesses(currentTask.baseActivity
										.getPackageName());
					}
				}
			}
		}
	}
}
