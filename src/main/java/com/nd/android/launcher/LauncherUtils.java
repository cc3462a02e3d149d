/*
 * Static helpers for launcher code. They reach the LauncherApplication and its managers from any
 * context, build app models from resolved activities, read the bundled app catalog asset and
 * decide on preloading from the stored app count.
 */
package com.nd.android.launcher;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.nd.android.pandahome2.PandaSettings;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 主界面工具类
 */
public final class LauncherUtils {

	/**
	 * 从Map中解析int
	 */
	public static int parseIntOrDefault(String key,
			Map<String, String> map) {
		// Returns 0 when the key is absent. A present value that is not a decimal int, null
		// included, throws NumberFormatException; for example "12" gives 12.
		if (map.containsKey(key)) {
			return Integer.parseInt(map.get(key));
		} else {
			return 0;
		}
	}

	/**
	 * 获取应用加载器
	 */
	public static LauncherModel getAppLoader(Context context) {
		// Throws ClassCastException unless the application context is a LauncherApplication; the
		// same holds for getDataManager and getApp.
		return ((LauncherApplication) context.getApplicationContext()).getLauncherManager();
	}

	public static AppInfo createAppInfo(Context context, com.nd.android.pandahome2.model2.AppInfo appInfo) {
		return new AppInfo(context, appInfo);
	}

	/**
	 * 加载列表中的所有应用<br>
	 * 加载过程中图像不处理
	 */
	public static List<com.nd.android.pandahome2.model2.AppInfo> loadAppInfos(PackageManager packageManager,
			List<ResolveInfo> resolveInfoList) {
		List<com.nd.android.pandahome2.model2.AppInfo> appInfos =  new ArrayList<com.nd.android.pandahome2.model2.AppInfo>();
		for (int i = 0; i < resolveInfoList.size(); i++) {
			ResolveInfo resolveInfo = resolveInfoList.get(i);
			com.nd.android.pandahome2.model2.AppInfo appInfo = new com.nd.android.pandahome2.model2.AppInfo();
			CharSequence label = resolveInfo
					.loadLabel(packageManager);
			// Falls back to the activity class name when the label cannot be loaded.
			if (label == null)
				label = resolveInfo.activityInfo.name;

			String className = resolveInfo.activityInfo.name;
			String packageName = resolveInfo.activityInfo.applicationInfo.packageName;
			
			appInfo.setPackageName(packageName);
			appInfo.setClassName(className);
			appInfo.setLabel(label.toString());			
			long lastModified = 0;
			// The update time is the APK file's modification time, and it stays 0 when the path is
			// missing or the file cannot be read.
			try {
				String sourceDir = resolveInfo.activityInfo.applicationInfo.sourceDir;
				lastModified = new File(sourceDir).lastModified();
			} catch (Exception e) {
				
			}
			appInfo.setUpdateTime(lastModified);
			appInfos.add(appInfo);
		}
		return appInfos;

	}

	public static boolean isDebug() {
		return LauncherApplication.adaptationReady;
	}
	
	public static IconCache getDataManager(Context context){		
		return ((LauncherApplication) context.getApplicationContext()).getLauncherModel();
	}
	
	public static LauncherApplication getApp(Context context){		
		return (LauncherApplication)context.getApplicationContext();
	}
	
	/**
	 * Reads appcatalog/apps.txt into a map from line to catalog. A line such as "!Tools" makes
	 * every following line map to Tools until the next "!" line, and a repeated line keeps its
	 * last catalog. Any read error is printed, and the entries read so far are returned.
	 */
	public static Map<String, String> loadAppCatalog(Context context){
		Map<String, String> catalogs = new HashMap<String, String>();
		InputStream is = null;
		String currentType = "";
		try {
			is = context.getAssets().open("appcatalog/apps.txt");
			if(is != null){				
				BufferedReader br = new BufferedReader(new InputStreamReader(is));
				String line = null;
				while((line = br.readLine()) != null){
					// lines starting with "!" open a new catalog
					if(line.length() == 0) continue;
					String type = line.substring(0, 1);
					if(type.equals("!")){
						currentType = line.substring(1);
					}else{
						catalogs.put(line, currentType);	
					}
				}				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			try {
				if(is != null){
					is.close();
				}
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
		return catalogs;
	}

	/**
	 * 判断是否预加载
	 * */
	public static boolean isPreloadEnabled(Context context) {
		// The result is true exactly when more than 10 apps are stored, whatever the setting. For
		// example, 11 stored apps with persistence off returns true and switches persistence on,
		// while 10 returns false and leaves the setting unchanged.
		int count = com.nd.android.pandahome2.dao.AppInfoDao.countAll(context);
		boolean appPersist = PandaSettings.getInstance().isAllAppPersist();
		boolean result = appPersist && count > 10;
		if (result == false) {
			result = count > 10;
			if (appPersist == false && result) {
				PandaSettings.getInstance().setAllAppPersist(true);
			}
		}
		return result;
	}
	
}
