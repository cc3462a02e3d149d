/*
 * Scans the themes folder on external storage for theme folders that ThemeManager does not know
 * yet, and queues them for import on the activity. The scan runs only while the ExistThemeCheck
 * preference is unset. It sorts folders with hasTheme and then uses the MD5 of each folder's
 * panda_theme.xml to keep out copies of themes that are already installed or already queued. The
 * chosen folders go into the activity's themes list. The flag is written once the scan completes,
 * and listHandler gets message 0 only when at least one folder was queued.
 */
package com.nd.android.pandahome2.manage.shop;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Message;
import android.os.Process;

import com.nd.android.pandahome2.theme.ThemeManager;

import org.apache.commons.codec.digest.DigestUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class ExistingThemeCheckThread extends Thread {
	final ThemeShopDownloadActivity activity;

	ExistingThemeCheckThread(final ThemeShopDownloadActivity activity) {
		this.activity = activity;
	}

	public void run() {
		// Background priority keeps the file hashing from competing with the UI thread.
		Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
		SharedPreferences sp = activity.context.getSharedPreferences("config",
				Context.MODE_PRIVATE);
		// Any stored value, not only "true", marks the scan as done and makes run return at once.
		if (sp.getString("ExistThemeCheck", null) == null) {
			List<File> tempThemes = new ArrayList<File>();
			List<String> installedMd5s = new ArrayList<String>();
			// Both activity lists are replaced with fresh empty lists; themeItems gets no entries
			// in this method.
			activity.themes = new ArrayList<File>();
			activity.themeItems = new ArrayList<String>();

			File parent = new File(
					"/sdcard/PandaHome2/Themes/");
			// When the directory is missing, no folder is queued and the flag is still written
			// below.
			if (parent.exists() && parent.isDirectory()) {
				// Sorts the theme folders into ones not yet installed, and file MD5s of the
				// installed themes' panda_theme.xml.
				for (File item : parent.listFiles()) {
					if (item.isDirectory()) {
						if (!ThemeManager
								.hasTheme(activity.context, item.getName())) {
							tempThemes.add(item);
						} else {
							String sfile = "/sdcard/PandaHome2/Themes//"
									+ item.getName() + "/panda_theme.xml";
							// An installed folder with no panda_theme.xml, or whose hashing fails,
							// adds no MD5 and so blocks no duplicates.
							if (new File(sfile).exists()) {
								try {
									installedMd5s.add(fileMd5(sfile));
								} catch (Exception ex) {
									ex.printStackTrace();
								}
							}
						}
					}
				}
			}

			// Second pass over the folders that are not installed; a folder without
			// panda_theme.xml is skipped entirely.
			for (File item : tempThemes) {
				String sfile = "/sdcard/PandaHome2/Themes//"
						+ item.getName() + "/panda_theme.xml";
				if (new File(sfile).exists()) {
					try {
						String md5 = fileMd5(sfile);
						// The first folder with a new file MD5 is queued for import; later
						// folders with the same value go to ThemeNameAddThread instead.
						if (!installedMd5s.contains(md5)) {
							activity.themes.add(item);
							// Recording the MD5 also catches copies among new folders. Example:
							// folders A and B both hash to h and neither is installed, so A is
							// queued and B is handed to ThemeNameAddThread.
							installedMd5s.add(md5);
						} else {
							String sThemePath = "/sdcard/PandaHome2/Themes//"
									+ item.getName();

							ThemeNameAddThread delTask = new ThemeNameAddThread(
									this, sThemePath);

							// Each of these threads starts at once and is never joined, so the
							// scan does not wait for it.
							delTask.start();
						}
					} catch (Exception ex) {
						// A hashing failure skips only that folder.
						ex.printStackTrace();
					}
				}
			}

			// With nothing queued, the flag is still set so later runs skip the scan, and no
			// message is sent.
			if (activity.themes == null || activity.themes.size() == 0) {
				if (activity.themes == null || activity.themes.size() == 0) {
					SharedPreferences.Editor editor = sp.edit();
					editor.putString("ExistThemeCheck", "true");
					editor.commit();
				}
				return;
			}
			SharedPreferences.Editor editor = sp.edit();
			editor.putString("ExistThemeCheck", "true");
			editor.commit();

			// This message is sent only on the non-empty path, after the flag has been committed.
			Message msg = activity.listHandler.obtainMessage(0);

			activity.listHandler.sendMessage(msg);
		}
	}

	/**
	 * The MD5 of the file's bytes, as hex.
	 */
	private static String fileMd5(String path) throws java.io.IOException {
		// The stream is closed in finally even when hashing throws; the IOException then reaches
		// the caller's catch, which skips that folder.
		java.io.FileInputStream in = new java.io.FileInputStream(path);
		try {
			return DigestUtils.md5Hex(in);
		} finally {
			in.close();
		}
	}
}
