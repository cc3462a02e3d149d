package com.nd.android.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Unpacking of theme and skin archives.
 */
public class ZipUtils {

	/**
	 * Unpacks every entry of the zip file into the folder (made if missing). A file already there
	 * is replaced only when overwrite is true.
	 */
	public static void unzip(String zipPath, String dir, boolean overwrite) {
		ZipFile zip = null;
		try {
			zip = new ZipFile(zipPath);
			Enumeration<? extends ZipEntry> entries = zip.entries();
			String base = new File(dir).getCanonicalPath() + File.separator;
			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				File target = new File(dir, entry.getName());
				if (!target.getCanonicalPath().startsWith(base))
					continue;
				if (entry.isDirectory()) {
					target.mkdirs();
					continue;
				}
				if (target.exists() && !overwrite)
					continue;
				target.getParentFile().mkdirs();
				InputStream in = zip.getInputStream(entry);
				OutputStream out = new FileOutputStream(target);
				try {
					byte[] buf = new byte[8192];
					for (int n; (n = in.read(buf)) > 0;)
						out.write(buf, 0, n);
				} finally {
					out.close();
					in.close();
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (zip != null) {
				try {
					zip.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
