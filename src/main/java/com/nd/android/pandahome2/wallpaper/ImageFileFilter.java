/*
 * Accepts a file only when it is a regular file whose extension, in any letter case, names one of
 * five picture formats.
 */
package com.nd.android.pandahome2.wallpaper;

import com.nd.android.util.StringUtils;

import java.io.File;
import java.io.FileFilter;

/**
 * 图片文件过滤器：只接受 jpg、jpeg、png、bmp、gif 文件
 */
class ImageFileFilter implements FileFilter {

	public boolean accept(File file) {
		if (!file.isFile())
			return false;
		String ext = StringUtils.getExtension(file.getName());
		// Constants come first, so a null extension gives false instead of throwing; "a.PNG"
		// passes.
		return "jpg".equalsIgnoreCase(ext) || "jpeg".equalsIgnoreCase(ext) || "png".equalsIgnoreCase(ext)
				|| "bmp".equalsIgnoreCase(ext) || "gif".equalsIgnoreCase(ext);
	}
}
