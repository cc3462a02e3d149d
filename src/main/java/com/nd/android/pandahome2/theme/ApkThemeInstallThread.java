/*
 * Copies the theme.db asset out of another installed package into a .tmp file under
 * /sdcard/PandaHome2/Packages/, imports that file through ThemeLoader, stamps the resulting
 * ThemeConfig with the package name and version code, saves it and broadcasts
 * "nd.panda.theme.list". The package name given to the constructor is the only state. run does
 * nothing when no SD card is available, and any Throwable is printed and swallowed, so the caller
 * gets no failure signal.
 */
package com.nd.android.pandahome2.theme;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.nd.android.pandahome2.PandaAppUtils;
import com.nd.android.pandahome2.PandaLog;
import com.nd.android.util.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Worker thread that copies assets/theme.db out of a theme apk
 * and imports it as a theme.
 */
public class ApkThemeInstallThread extends Thread {
	/**
	 * Serves as the package to read from, the temp file name, the theme id and the id flag.
	 */
	private String packageName;

	public ApkThemeInstallThread(String pkgName) {
		super();
		packageName = pkgName;
	}
	
	/**
	 * Creates directories under /sdcard/PandaHome2/
	 */
	private void createDirectories() {
		File file = new File("/sdcard/PandaHome2/");
		if (!file.isDirectory()) {
			// mkdir creates one level only, so the parent directory must come first; reordering
			// these blocks would make the subdirectories fail.
			file.mkdir();
		}

		file = new File("/sdcard/PandaHome2/Pictures/");
		if (!file.isDirectory()) {
			file.mkdir();
		}

		file = new File("/sdcard/PandaHome2/Themes/");
		if (!file.isDirectory()) {
			file.mkdir();
		}
		file = new File("/sdcard/PandaHome2/Packages/");
		if (!file.isDirectory()) {
			file.mkdir();
		}
	}
	
	@Override
	public synchronized void run() {
		Log.v("ApkThemeInstall", "ApkTheme Install...");
		try {
			if(StringUtils.isSdCardAvailable())
			{
				Context context = PandaAppUtils.getAppContext();
				// Get context for the theme apk.
				InputStream sourceStream = context.createPackageContext(packageName,
						Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY).getAssets().open("theme.db");
				File file = new File("/sdcard/PandaHome2/Packages/");
				// Only the Packages directory is checked; if it already exists, the other
				// directories are not created here.
				if (!file.exists()) {
					createDirectories();
				}
				String filename = "/sdcard/PandaHome2/Packages/" + packageName + ".tmp";
				OutputStream output = new FileOutputStream(filename);
				byte[] buffer = new byte[32768];
				while (true) {
					int read = sourceStream.read(buffer);
					// read returns -1 at end of stream, so any non-positive count ends the copy.
					if (read <= 0) {
						break;
					}
					output.write(buffer, 0, read);
				}
				output.close();
				sourceStream.close();
				// Looked up only for its versionCode, which is stored both as a number and as a
				// string.
				PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_INSTRUMENTATION);
				ThemeConfig config = ThemeLoader.getInstance().importZipTheme(filename);
				config.setThemeId(packageName);
				config.setType(1);
				config.setVersionCode(packageInfo.versionCode);
				config.setVersion(packageInfo.versionCode + "");
				config.setIdFlag(packageName);
				int result = config.saveNew();
				
				PandaLog.info("TAG", "installed theme:" + config.getThemeId() + "," + result);
				
				context.sendBroadcast(new Intent("nd.panda.theme.list"));
				
			}
		} catch (Throwable e) {
			// Any failure, including a missing package or asset, ends here, so no broadcast is
			// sent.
			e.printStackTrace();
		}
	}
}
