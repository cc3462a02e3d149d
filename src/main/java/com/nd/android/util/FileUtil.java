package com.nd.android.util;

import android.graphics.Bitmap;

import com.nd.android.softmgr.util.FileUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File helpers; the ones softmgr's FileUtils already has are passed on to it.
 */
public class FileUtil {

	/**
	 * True when the path names an existing file or folder.
	 */
	public static boolean fileExists(String path) {
		return FileUtils.exists2(path);
	}

	/**
	 * True when the named file exists in the folder; the folder may end with '/' or not.
	 */
	public static boolean exists(String dir, String fileName) {
		return FileUtils.isFileInDir(dir, fileName);
	}

	/**
	 * Text after the last '/' of the URL, with the extension when withSuffix is true, else without
	 * it. Null stays null.
	 */
	public static String getFileName(String url, boolean withSuffix) {
		return FileUtils.getFileName(url, withSuffix);
	}

	/**
	 * Text after the last '/' of the URL, extension included.
	 */
	public static String getFileName(String url) {
		return FileUtils.getFileName(url, true);
	}

	/**
	 * Name an image from the URL is cached under in a downloads folder: the last part of the URL,
	 * so the same URL always maps to the same file.
	 */
	public static String toCacheName(String url) {
		return FileUtils.getFileName(url, true);
	}

	/**
	 * Saves the bitmap as a JPEG of quality 100 in the folder, creating the folder first. Returns
	 * false when anything fails.
	 */
	public static boolean saveBitmap(String dir, String fileName, Bitmap bitmap) {
		return FileUtils.saveBitmap(dir, fileName, bitmap);
	}

	/**
	 * Deletes the file if it exists.
	 */
	public static void deleteFile(String path) {
		FileUtils.deleteFile(path);
	}

	/**
	 * Same as deleteFile.
	 */
	public static void delete(String path) {
		deleteFile(path);
	}

	/**
	 * Deletes the folder with everything in it; a plain file is deleted too.
	 */
	public static void deleteFolder(String path) {
		File file = new File(path);
		File[] children = file.listFiles();
		if (children != null) {
			for (int i = 0; i < children.length; i++) {
				deleteFolder(children[i].getPath());
			}
		}
		file.delete();
	}

	/**
	 * Same as deleteFolder.
	 */
	public static void deleteDirectory(String path) {
		deleteFolder(path);
	}

	/**
	 * Creates the folder and any missing parents.
	 */
	public static void createDirectory(String path) {
		File dir = new File(path);
		if (!dir.exists()) {
			dir.mkdirs();
		}
	}

	/**
	 * Copies the file, replacing any file at the target. A source that isn't there (a database's
	 * -wal or -shm, a settings file not yet written) copies nothing.
	 */
	public static void copyFile(String srcPath, String destPath) throws IOException {
		if (!new File(srcPath).exists())
			return;
		InputStream in = new FileInputStream(srcPath);
		try {
			OutputStream out = new FileOutputStream(destPath);
			try {
				byte[] buffer = new byte[8192];
				int read;
				while ((read = in.read(buffer)) != -1) {
					out.write(buffer, 0, read);
				}
			} finally {
				out.close();
			}
		} finally {
			in.close();
		}
	}

	/**
	 * Renames or moves the file. Returns false when that fails.
	 */
	public static boolean renameFile(String fromPath, String toPath) {
		return new File(fromPath).renameTo(new File(toPath));
	}

	/**
	 * Writes the text with the default charset, appending or replacing, and creates the missing
	 * folders first. Returns false when writing fails.
	 */
	public static boolean writeTextToFile(String path, String text, boolean append) {
		File file = new File(path);
		File parent = file.getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		FileWriter writer = null;
		try {
			writer = new FileWriter(file, append);
			writer.write(text);
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * Closes the stream if there is one, swallowing the failure.
	 */
	public static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
			}
		}
	}
}
