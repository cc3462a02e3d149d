package com.nd.android.pandahome2.manage.shop;

import java.io.File;
import java.io.FileFilter;

/**
 * What the import dialog of the installed themes lists: folders to go into and theme files
 * (.apt).
 */
class DownloadStatusReceiver implements FileFilter {
	final ThemeShopDownloadActivity activity;

	DownloadStatusReceiver(ThemeShopDownloadActivity activity) {
		this.activity = activity;
	}

	public boolean accept(File file) {
		return file.isDirectory() || file.getName().toLowerCase().endsWith(".apt");
	}
}
