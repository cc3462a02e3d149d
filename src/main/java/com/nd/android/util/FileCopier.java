package com.nd.android.util;

import java.io.File;
import java.io.IOException;

/**
 * Copies files and folders (backup and restore).
 */
public class FileCopier {

	/**
	 * Copies the file, or what the folder holds (at any depth), to the destination path. An
	 * existing file is replaced only when overwrite is true. Returns false when a copy fails.
	 */
	public static boolean copy(String src, String dest, boolean overwrite) {
		File from = new File(src);
		File to = new File(dest);
		if (from.isDirectory()) {
			to.mkdirs();
			String[] names = from.list();
			boolean ok = names != null;
			if (ok) {
				for (String name : names)
					ok &= copy(new File(from, name).getPath(), new File(to, name).getPath(), overwrite);
			}
			return ok;
		}
		if (to.exists() && !overwrite)
			return true;
		try {
			FileUtil.copyFile(from.getPath(), to.getPath());
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}
}
