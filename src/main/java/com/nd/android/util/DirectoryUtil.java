package com.nd.android.util;

import java.io.File;

/**
 * Folder helpers.
 */
public class DirectoryUtil {

	/**
	 * Deletes everything inside the folder and keeps the folder itself.
	 */
	public static void deleteDirectoryContents(File dir) {
		File[] children = dir.listFiles();
		if (children != null) {
			for (int i = 0; i < children.length; i++) {
				FileUtil.deleteFolder(children[i].getPath());
			}
		}
	}
}
