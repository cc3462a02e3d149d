/*
 * Thread that deletes one folder path with FileUtil.deleteFolder; the owner it stores is not used
 * here.
 */
package com.nd.android.pandahome2.manage.shop;

import com.nd.android.util.FileUtil;

class ThemeFileDeleteThread extends Thread {
	
	final ThemeImportClickListener owner;
	private final String path;

	ThemeFileDeleteThread(final ThemeImportClickListener owner, final String path) {
		this.owner = owner;
		this.path = path;
	}
	
	public void run() {
		FileUtil.deleteFolder(path);
	}
}
