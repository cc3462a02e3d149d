/*
 * Filename filter accepting names whose extension is "jpg" or "b", compared case-insensitively;
 * "photo.JPG" passes, "photo.png" and null names do not.
 */
package com.nd.android.pandahome2.theme;

import com.nd.android.util.StringUtils;

import java.io.File;
import java.io.FilenameFilter;

/**
 * 壁纸文件过滤器
 */
class WallpaperImageFilter implements FilenameFilter {

	final WallpaperSetActivity activity;
	WallpaperImageFilter(WallpaperSetActivity activity){
		this.activity = activity;
	}
	
	public boolean accept(File dir, String filename) {
		if (filename == null)
			return false;
		String ext = StringUtils.getExtension(filename);
		return "jpg".equalsIgnoreCase(ext) || "b".equalsIgnoreCase(ext);
	}
}
