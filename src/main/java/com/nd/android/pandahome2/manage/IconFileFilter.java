/*
 * File filter that accepts regular files whose extension is jpg, png, a or b, compared
 * case-insensitively; directories and null paths are rejected.
 */
package com.nd.android.pandahome2.manage;

import com.nd.android.util.StringUtils;

import java.io.File;
import java.io.FileFilter;

public class IconFileFilter implements FileFilter{
	final IconSetActivity activity;

	public IconFileFilter(IconSetActivity activity) {
		this.activity = activity;
	}

	public boolean accept(File pathname) {
		if(pathname != null){
			if(pathname.isDirectory()){
				return false;
			}
			String name = pathname.getName();
			if (name != null) {
				String ext = StringUtils.getExtension(name);
				// Case is ignored, so an extension of PNG passes the same as png.
				if ("jpg".equalsIgnoreCase(ext) || "png".equalsIgnoreCase(ext)
						|| "a".equalsIgnoreCase(ext) || "b".equalsIgnoreCase(ext)) {
					return true;
				}
			}
		}
		return false;
	}
}
