/*
 * Keeps each home screen's slideshow image paths in a text file named after the screen index under
 * slideshow on external storage, one path per line, with a static cache keyed by screen index in
 * front. Reads fill the cache, writes replace the file and then the cached list, and updatePaths
 * combines both.
 */
package com.nd.android.pandahome2.manage;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class SlideShowStorage {

	private static HashMap cache = new HashMap();
	
	public static ArrayList loadPaths(int screenIndex) {
		// A hit returns the cached list itself, so callers that change it also change the cache.
		if (cache.containsKey(screenIndex))
			return (ArrayList)cache.get(screenIndex);
		
		ArrayList out = new ArrayList();
		// Unmounted storage or a missing file yields an empty list that is still cached.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			String path = Environment.getExternalStorageDirectory().getPath() + "/slideshow/" + screenIndex;
			File f = new File(path);
			if (f.exists()) {
				try {
					BufferedReader reader = new BufferedReader(new FileReader(f));
					try {
						String line;
						while ((line = reader.readLine()) != null) {
							out.add(line);
						}
					} finally {
						reader.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
					// On a read error the partial list is returned uncached, so the next call
					// reads the file again.
					return out;
				}
			}
		}
		cache.put(screenIndex, out);
		return out;
	}
	
	public static void savePaths(int screenIndex, ArrayList paths) {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			String path = Environment.getExternalStorageDirectory().getPath() + "/slideshow/" + screenIndex;
			File f = new File(path);
			if (!f.exists()) {
				try {
					String dirPath = Environment.getExternalStorageDirectory().getPath() + "/slideshow";
					File dir = new File(dirPath);
					if (!dir.exists())
						dir.mkdir();
					f.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			try {
				// Append is off, so the file is rewritten from scratch; the list is cached only if
				// the write succeeds.
				BufferedWriter writer = new BufferedWriter(new FileWriter(f, false));
				try {
					for (int i = 0; i < paths.size(); i++) {
						writer.append((String)paths.get(i) + "\n");
					}
					writer.flush();
				} finally {
					writer.close();
				}
				cache.put(screenIndex, paths);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	public static void updatePaths(int screenIndex, ArrayList del, ArrayList add) {
		ArrayList paths = loadPaths(screenIndex);
		// A screen still uncached after loading had a read error, so nothing is changed.
		if (!cache.containsKey(screenIndex))
			return;
		if (add != null && add.size() > 0)
			paths.addAll(add);
		// Additions come first, then each del entry removes only its first match, e.g. [a, b, a]
		// minus [a] leaves [b, a].
		if (del != null && del.size() > 0) {
			for (int i = 0; i < del.size(); i++) {
				for (int j = 0; j < paths.size(); j++) {
					if (((String)paths.get(j)).equals(del.get(i))) {
						paths.remove(j);
						break;
					}
				}
			}
		}
		savePaths(screenIndex, paths);
	}
}
