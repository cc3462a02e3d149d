/*
 * Receives theme-management broadcasts, reads an integer "type" extra, and hands each request to a
 * new helper thread that calls back into one of this receiver's methods. The types are: 1 set a
 * theme, 2 delete, 3 add with a reported result, 4 import and apply now, 5, 7 and 8 persist theme
 * XML, 6 refresh, and 9 add a file. Most handlers reply by broadcasting
 * com.nd.android.pandahome.manage_theme2_result with the same type and a result of 1 for success
 * or 0 for failure. The fields themeId and alternateThemeId are shared state: setTheme,
 * deleteTheme and setThemeNow write themeId, and SetThemeResultTask reads both after setTheme
 * starts it.
 */
package com.nd.android.pandahome2.assit;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.nd.android.launcher.Launcher;
import com.nd.android.pandahome2.PandaAppUtils;
import com.nd.android.pandahome2.StatusException;
import com.nd.android.pandahome2.ThemeCommand;
import com.nd.android.pandahome2.model.ThemeInfo;
import com.nd.android.pandahome2.theme.ThemeConfig;
import com.nd.android.pandahome2.theme.ThemeLoader;
import com.nd.android.pandahome2.theme.ThemeManager;
import com.nd.android.pandahome2.upgradehint.UpgradeHintDao;
import com.nd.android.util.FileUtil;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * 与本应用的联系类
 */

public class ThemeManageReceiver2 extends BroadcastReceiver {


	
	/**
	 * Handler bound to the Looper of the thread that constructs this receiver. RefreshThemesTask
	 * and WaitForLoadRunnable post checkLoadedRunnable to it, so the load check runs on that
	 * thread and not on a worker thread.
	 */
	Handler handler = new Handler();

	/**
	 * One shared instance that keeps reposting itself through handler until theme loading ends,
	 * then sends the type 6 result.
	 */
	Runnable checkLoadedRunnable = new WaitForLoadRunnable(this);
	
	/**
	 * Folder where getThemeById looks for <themeId>.xml; isInsideFolder keeps the path it builds
	 * inside this folder.
	 */
	private static String themeInfoDir = "/sdcard/nd/pandahome/themeinfo";     //获取下载的主题处xml的目录

	private final String sdcardDir="/sdcard";
	/**
	 * Name of the append-only log under /sdcard that appendAddedResult writes to.
	 */
	private final String resultFileName = "aptaddedresult.txt";

	//append the add result to the result file on sdcard
	private int appendAddedResult(String path, String themeId,
			int operationResult) {
		// Each call adds one line of the form path,themeId,result, for example
		// "/sdcard/t.zip,abc,1". The file is created if absent and opened in append mode, so
		// earlier lines are kept.
		File file = new File("/"+"sdcard"+"/" + resultFileName);
		FileWriter fileWriter = null;;
		BufferedWriter bufferedWriter = null;;
		PrintWriter printWriter = null;;
		try {

			if (!file.exists() == true) {
				file.createNewFile();

			}
			fileWriter = new FileWriter(file, true);
			bufferedWriter = new BufferedWriter(fileWriter);
			printWriter = new PrintWriter(bufferedWriter);
			printWriter.println(path + "," + themeId + "," + operationResult);
			// The line reaches the file when the finally block closes the writers, which flushes
			// them.
			return 1;
		} catch (IOException e) {
			e.printStackTrace();
			// 0 means the file could not be created or opened.
			return 0;
		} finally {
			try {
				// Closing the outer PrintWriter flushes and closes the writers beneath it; the
				// later close calls on already closed writers do nothing more.
				if (printWriter != null) {
					printWriter.close();
				}
				if (bufferedWriter != null)
				{
					bufferedWriter.close();
				}
				if (fileWriter != null) {
					fileWriter.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}


	/**
	 * Broadcasts the result of one request. Types 5, 7 and 8 put the string under "path"; every
	 * other type puts it under "themeId". For example, type 2, result 1 and "abc" give extras
	 * type=2, result=1, themeId=abc. It sends through PandaAppUtils.getAppContext(), which is why
	 * the handlers call setAppContext first.
	 */
	void sendResultBroadcast(int type, int result, String path)
	{
		Intent result_intent = new Intent("com.nd.android.pandahome.manage_theme2_result");
		result_intent.putExtra("type", type);
		result_intent.putExtra("result", result);
		if(5 == type)
		{
			result_intent.putExtra("path", path);
		}
		else if(7 == type)
		{
			result_intent.putExtra("path", path);
		}
		else if(8 == type)
		{
			result_intent.putExtra("path", path);
		}
		else
		{
			result_intent.putExtra("themeId", path);
		}
		PandaAppUtils.getAppContext().sendBroadcast(result_intent);
	}
	
	/**
	 * Same as the three-argument form, but for types other than 5, 7 and 8 it also adds oldThemeId
	 * as "old_themeid". addThemeWithResult uses it to report both the new id and the id returned
	 * in results[2].
	 */
	void sendResultBroadcast(int type, int result, String themeid, String oldThemeId)
	{
		Intent result_intent = new Intent("com.nd.android.pandahome.manage_theme2_result");
		result_intent.putExtra("type", type);
		result_intent.putExtra("result", result);
		if(5 == type)
		{
			result_intent.putExtra("path", themeid);
		}
		else if(7 == type)
		{
			result_intent.putExtra("path", themeid);
		}
		else if(8 == type)
		{
			result_intent.putExtra("path", themeid);
		}
		else
		{
			result_intent.putExtra("themeId", themeid);
			result_intent.putExtra("old_themeid", oldThemeId);
		}
		PandaAppUtils.getAppContext().sendBroadcast(result_intent);
	}
	
	/**
	 * FLAG_ACTIVITY_NEW_TASK is required because a receiver's Context is not an Activity.
	 */
	private void startLauncher(Context context)
	{
		Intent i = new
				Intent(context,Launcher.class);
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(i);
	}

	/**
	 * Id of the request being handled. It is shared across worker threads and is read by
	 * SetThemeResultTask after setTheme returns.
	 */
	String themeId;
	/**
	 * Replacement id from UpgradeHintDao that setTheme applied in place of themeId, or null;
	 * SetThemeResultTask prefers it when restarting.
	 */
	String alternateThemeId;
	
	/**
	 * 设置主题
	 */
	final void setTheme(Context context, Intent intent) {
		int operationResult = 0;
		// Cleared first, so SetThemeResultTask cannot pick up a replacement id left over from an
		// earlier request.
		alternateThemeId = null;
		PandaAppUtils.setAppContext(context);
		ThemeManager themeManager = ThemeManager.getInstance();

		try {
			// The id arrives URL-encoded in the "themeId" extra; for example, "a%2Fb" decodes to
			// "a/b".
			themeId = URLDecoder.decode(intent
					.getStringExtra("themeId"), "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		String currentThemeId = ThemeManager.getCurrentTheme().getThemeId();
		// There are four outcomes. The current theme counts as success without being applied. An
		// installed id, or the default "0", is applied. Otherwise the upgrade mapping is tried.
		// Anything else fails with result 0.
		if (themeId != null && !"".equals(themeId)) {
			if (themeId.equals(currentThemeId)) {
				Log.v("ThemeManageReceiver2", "Theme is Current theme!");
				operationResult = 1;
			} else if (ThemeManager.hasTheme(context, themeId)
					|| "0".equals(themeId)) {
				themeManager.applyTheme(themeId);
				Log.v("ThemeManageReceiver2", "set theme...");
				Intent theme_list_refresh = new Intent(
						"nd.panda.theme.list");
				context.sendBroadcast(theme_list_refresh);
				operationResult = 1;
			} else {
				// Looks up a newer id recorded for this theme; it is applied only if that theme is
				// installed.
				alternateThemeId = UpgradeHintDao.getThemeNewId(themeId);
				if (alternateThemeId != null
						&& ThemeManager.hasTheme(context, alternateThemeId)) {
					themeManager.applyTheme(alternateThemeId);
					Log.v("ThemeManageReceiver2", "set theme...");
					Intent theme_list_refresh = new Intent(
							"nd.panda.theme.list");
					context.sendBroadcast(theme_list_refresh);
					operationResult = 1;
				} else {
					Log.v("ThemeManageReceiver2",
							"set theme fail: themeId is not exist!");
					operationResult = 0;
				}
			}
		} else {
			Log.v("ThemeManageReceiver2", "set theme fail: themeId is null!");
			operationResult = 0;
		}

		// On success, the broadcast and the restart both happen on SetThemeResultTask; on failure,
		// result 0 is sent here with the decoded id.
		if (operationResult != 0) {
			new SetThemeResultTask(this).start();
		} else {
			sendResultBroadcast(1, 0,
					themeId);
		}
	}

	// lets the helper threads of this package send a result broadcast
	static void sendResult(ThemeManageReceiver2 receiver, int type, int result, String path) {
		receiver.sendResultBroadcast(type, result, path);
	}
	
	/**
	 * Deletes a theme's folder under /sdcard/PandaHome2/Themes, and every file in
	 * /sdcard/PandaHome2/Pictures whose name starts with the folder name. Only the part of the id
	 * before the first "/" is used; for example, "abc/v2" gives the folder name and prefix "abc".
	 */
	private void deleteThemePictures(ThemeInfo theme){
		String name = theme.themeId;
		int index = name.indexOf("/");
		if(-1 != index){
			name = name.substring(0,index);
		}
        //delete theme folder
        String themefolder = "/sdcard/PandaHome2/Themes//" + name;
        // Rejects names that resolve outside the Themes folder or to the folder itself. For
        // example, "../x" resolves to /sdcard/PandaHome2/x, and an id that starts with "/" gives
        // an empty name that resolves to the base. In both cases nothing is deleted.
        if (!isInsideFolder("/sdcard/PandaHome2/Themes", themefolder)) {
        	Log.v("ThemeManageReceiver2", "delete theme pictures skipped: invalid theme folder!");
        	return;
        }
        FileUtil.deleteFolder(themefolder);
        //delete preview pictures
        File folder = new File("/sdcard/PandaHome2/Pictures");
		if(null != folder && folder.exists()){
			// listFiles returns null when the folder cannot be read, which is why the result is
			// checked before the loop.
			File[] fs = folder.listFiles(new PrefixFileFilter(this, name));
			if(null != fs){
				for(File f : fs){
					f.delete();
				}
			}
		}
	}
	
	/**
	 * True only when path resolves strictly below base after both are made canonical, so "..",
	 * doubled slashes and symlinks are resolved first. For example, with base "/a", the path
	 * "/a/b/../c" becomes "/a/c" and returns true, while "/ab" returns false because of the
	 * separator. The base itself returns false, and an IOException counts as outside.
	 */
	private static boolean isInsideFolder(String base, String path) {
		try {
			String basePath = new File(base).getCanonicalPath();
			String targetPath = new File(path).getCanonicalPath();
			return targetPath.startsWith(basePath + File.separator);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}
	
	/**
	 * 删除主题
	 */
	final synchronized void deleteTheme(Context context, Intent intent) {
		PandaAppUtils.setAppContext(context);
		boolean sucess = false;
		boolean bRestartLauncher = false;
		try {
			themeId = URLDecoder.decode(intent
					.getStringExtra("themeId"), "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		ThemeManager themeManager = ThemeManager.getInstance();
		// An empty or missing id fails, and "0", the default theme, is never deleted. Any other id
		// is removed and reported as success.
		if (themeId != null && !"".equals(themeId)) {
			if ("0".equalsIgnoreCase(themeId)) {
				sucess = false;
				Log.v("ThemeManageReceiver2",
						"delete theme fail: can not delete default theme!");
			} else {
				// An id that is not installed is swapped for its recorded replacement, if there is
				// one, before removal.
				if (ThemeManager.hasTheme(context, themeId)) {

				} else {
					if (UpgradeHintDao.getThemeNewId(themeId) != null) {
						themeId = UpgradeHintDao.getThemeNewId(themeId);
					}
				}
				ThemeConfig current = ThemeManager.getCurrentTheme();
				// Deleting the active theme first switches to the default "0" and marks the
				// launcher to restart after the result is sent.
				if (null != current && themeId.equals(current.getThemeId())) {
					themeManager.applyTheme("0");
					bRestartLauncher = true;
				}
				// The type is read before removeTheme runs; for types 2, 3 and 4, the folder and
				// preview pictures are left in place.
				int theme_type_tmp = ThemeAssitManager.getThemeType(context, themeId);
				themeManager.removeTheme(themeId);
				if(theme_type_tmp != 3 && theme_type_tmp != 4 && theme_type_tmp != 2)
				{
					ThemeInfo ti = new ThemeInfo();
					ti.themeId = themeId;
					deleteThemePictures(ti);
				}
				// Drops the upgrade record for the id that was removed.
				UpgradeHintDao.deleteThemeUpgrade(themeId);
				Intent theme_list_refresh = new Intent(
						"nd.panda.theme.list");
				context.sendBroadcast(theme_list_refresh);
				sucess = true;
				Log.v("ThemeManageReceiver2", "delete theme success!");
			}
		} else {
			sucess = false;
			Log.v("ThemeManageReceiver2", "delete theme fail: themeId is null!");
		}
		// Results carry the URL-encoded id under type 2. The restart comes after the broadcast so
		// the result is sent first.
		try {
			if (sucess) {
				sendResultBroadcast(2, 1,
						URLEncoder.encode(themeId, "utf-8"));
			} else {
				sendResultBroadcast(2, 0,
						URLEncoder.encode(themeId, "utf-8"));
			}
			if(bRestartLauncher)
			{
				ThemeCommand.restartLauncher();
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 添加主题
	 */
	final synchronized void addTheme(Context context, Intent intent) {
		PandaAppUtils.setAppContext(context);
		// Handles type 9. It installs the theme file named by the "path" extra through
		// ThemeCommand.applyTheme and records the outcome only in the result file, with no result
		// broadcast. results[0] is the new id, and an empty string means failure.
		String path = intent
				.getStringExtra("path");
		String themeID = null;

		boolean success = false;
		if (path != null && !"".equals(path)) {
			File themeFile = new File(path);
			// A missing file or an empty path is only logged, and nothing is written to the result
			// file.
			if (themeFile.exists()) {
				Object[] results = ThemeCommand.applyTheme(path);
				themeID = (String) results[0];

				Intent theme_list_refresh = new Intent(
						"nd.panda.theme.list");
				context.sendBroadcast(theme_list_refresh);
				success = !"".equals(themeID);
				if (success) {
					Log.v("ThemeManageReceiver2", "add theme success!");
					appendAddedResult(path, themeID, 1);
				} else {
					Log.v("ThemeManageReceiver2", "add theme fail: exception!");
					appendAddedResult(path, themeID, 0);
				}
			} else {
				Log.v("ThemeManageReceiver2",
						"add theme fail: file not found!");
			}
		} else {
			Log.v("ThemeManageReceiver2", "add theme fail: path is null!");
		}
	}

	/**
	 * 添加主题,并返回结果
	 */
	final synchronized void addThemeWithResult(Context context, Intent intent) {
		PandaAppUtils.setAppContext(context);
		// Handles type 3 like addTheme, but replies by broadcast instead of the result file.
		// results[0] is the new id and results[2] the old one, and both are sent URL-encoded.
		String path = intent.getStringExtra("path");
		boolean success = false;
		String oldThemeId = "";
		String newThemeId = "";
		if (path != null && !"".equals(path)) {
			File themeFile = new File(path);
			if (themeFile.exists()) {
				Object[] results = ThemeCommand.applyTheme(path);
				newThemeId = (String) results[0];
				oldThemeId = (String) results[2];

				Intent theme_list_refresh = new Intent(
						"nd.panda.theme.list");
				context.sendBroadcast(theme_list_refresh);
				// Only an empty new id counts as failure; the ids are still sent, with result 0.
				success = !"".equals(newThemeId);
				if (success) {
					Log.v("ThemeManageReceiver2", "add theme success!");

					try {
						sendResultBroadcast(3, 1,
								URLEncoder.encode(newThemeId, "utf-8"),
								URLEncoder.encode(oldThemeId, "utf-8"));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				} else {
					Log.v("ThemeManageReceiver2", "add theme fail: exception!");
					try {
						sendResultBroadcast(3, 0,
								URLEncoder.encode(newThemeId, "utf-8"),
								URLEncoder.encode(oldThemeId, "utf-8"));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
			} else {
				Log.v("ThemeManageReceiver2", "add theme fail: file not found!");
				// A missing file and an empty path both reply with empty ids, so the caller still
				// gets a type 3 answer.
				sendResultBroadcast(3, 0, "", "");
			}
		} else {
			Log.v("ThemeManageReceiver2", "add theme fail: path is null!");
			try {
				sendResultBroadcast(3, 0, 
						URLEncoder.encode("", "utf-8"), "");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 获取主题
	 */
	final void getTheme(Context context, Intent intent) {
		PandaAppUtils.setAppContext(context);

		// Type 5: ThemeAssitManager.persistToXml in mode 0 handles the "path" extra. Any exception
		// becomes result 0, and the path is echoed back unencoded under "path".
		String path = intent
				.getStringExtra("path");
		if (path != null && !"".equals(path)) {
			try {
				new ThemeAssitManager().persistToXml(context, path, 0, null);
			} catch (Exception e) {
				e.printStackTrace();
				Log.v("ThemeManageReceiver2", "get theme fail: exception!");
				sendResultBroadcast(5, 0, path);
				return;
			}
			Log.v("ThemeManageReceiver2", "get theme success!");
			sendResultBroadcast(5, 1, path);
		} else {
			Log.v("ThemeManageReceiver2", "get theme fail: path is null!");
			sendResultBroadcast(5, 0, path);
		}

	}
	
	final void getThemeWithType(Context context, Intent intent) {
		PandaAppUtils.setAppContext(context);

		// Type 7: same flow as getTheme, but persistToXml runs in mode 1.
		String path = intent
				.getStringExtra("path");
		Log.v("ThemeManageReceiver2", "path is" + path);
		if (path != null && !"".equals(path)) {
			try {
				new ThemeAssitManager().persistToXml(context, path, 1, null);
			} catch (Exception e) {
				e.printStackTrace();
				Log.v("ThemeManageReceiver2", "get theme fail: exception!");
				sendResultBroadcast(7, 0, path);
				return;
			}
			Log.v("ThemeManageReceiver2", "get theme success!");
			sendResultBroadcast(7, 1, path);
		} else {
			Log.v("ThemeManageReceiver2", "get theme fail: path is null!");
			sendResultBroadcast(7, 0, path);
		}

	}

	/**
	 * 根据主题id获取主题
	 * 
	 */
	final void getThemeById(Context context, Intent intent) {
		PandaAppUtils.setAppContext(context);

		// Local variable, so this request leaves the shared themeId field unchanged.
		String themeId = null;
		try {
			themeId = URLDecoder.decode(intent
					.getStringExtra("themeId"), "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Builds themeInfoDir/<id>.xml. For example, the id "../x" becomes
		// /sdcard/nd/pandahome/themeinfo/../x.xml, which resolves outside the folder and is
		// answered with result 0.
		String path = themeInfoDir + "/" + themeId + ".xml";
		if (themeId != null && !"".equals(themeId) && isInsideFolder(themeInfoDir, path)) {
			try {
				new ThemeAssitManager().persistToXml(context, path, 2, themeId);
			} catch (Exception e) {
				e.printStackTrace();
				Log.v("ThemeManageReceiver2", "get theme fail: exception!");
				sendResultBroadcast(8, 0, path);
				return;
			}
			Log.v("ThemeManageReceiver2", "get theme success!");
			sendResultBroadcast(8, 1, path);
		} else {
			Log.v("ThemeManageReceiver2", "get theme fail: path is null!");
			sendResultBroadcast(8, 0, path);
		}

	}

	/**
	 * 立即启用本地主题
	 */
	final synchronized void setThemeNow(Context context, Intent intent) {
		PandaAppUtils.setAppContext(context);
		int operationResult = 0;
		ThemeManager themeManager = ThemeManager.getInstance();

		// Type 4: imports the theme archive at "path", saves it, applies it, and then starts
		// ThemeSwitchThread. Each failure path broadcasts type 4 with result 0 and starts no
		// switch thread.
		String path = intent
				.getStringExtra("path");
		if (path != null && !"".equals(path)) {
			File themeFile = new File(path);
			if (themeFile.exists()) {
				try {
					ThemeConfig temp = ThemeLoader.getInstance().importZipTheme(path);
					temp.saveNew();
					themeId = temp.getThemeId();

					themeManager.applyTheme(themeId);
					Log.v("ThemeManageReceiver2", "set theme...");
					Intent theme_list_refresh = new Intent(
							"nd.panda.theme.list");
					context.sendBroadcast(theme_list_refresh);
					operationResult = 1;
				} catch (StatusException e) {
					e.printStackTrace();
					Log.v("ThemeManageReceiver2",
							"add theme now fail: exception!");
					try {
						sendResultBroadcast(4, 0,
								URLEncoder.encode(themeId, "utf-8"));
					} catch (UnsupportedEncodingException e2) {
						e2.printStackTrace();
					}
					operationResult = 0;
				}
			} else {
				Log.v("ThemeManageReceiver2",
						"add theme now fail: file not found!");
				try {
					sendResultBroadcast(4, 0,
							URLEncoder.encode("", "utf-8"));
				} catch (UnsupportedEncodingException e2) {
					e2.printStackTrace();
				}
			}
		} else {
			Log.v("ThemeManageReceiver2", "add theme now fail: path is null!");
			try {
				sendResultBroadcast(4, 0,
						URLEncoder.encode("", "utf-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		if (operationResult != 0) {
			new ThemeSwitchThread(this,context).start();
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// A state of -1 triggers startLauncher, and dispatch continues at once without waiting for
		// it.
		if (Launcher.state == -1) {
			startLauncher(context);
		}
		// A missing "type" reads as -1, and like any value outside 1 to 9 it matches no case and
		// is ignored.
		int type = intent
				.getIntExtra("type", -1);
		Log.v("ThemeManageReceiver2", "ThemeManageReceiver2...type=" + type);
		// Each request runs on its own new Thread. The synchronized handlers (deleteTheme,
		// addTheme, addThemeWithResult and setThemeNow) take turns on this receiver's lock; the
		// others can overlap.
		switch (type) {
		case 1:
			new SetThemeTask(this,context,intent).start();
			break;
		case 3:
			new AddThemeTask(this,context,intent).start();
			break;
		case 2:
			new DeleteThemeTask(this,context,intent).start();
			break;
		case 5:
			new GetThemeTask(this,context,intent).start();
			break;
		case 8:
			new DownloadThemeTask(this,context,intent).start();
			break;
		case 4:
			new AddThemeNowTask(this,context,intent).start();
			break;
		case 6: {
			new RefreshThemesTask(this).start();
			break;
		}
		case 7:
			new GetThemeWithTypeTask(this,context,intent).start();
			break;
		case 9:
			new AddThemeFileTask(this,context,intent).start();
			break;
		}
	}


}
