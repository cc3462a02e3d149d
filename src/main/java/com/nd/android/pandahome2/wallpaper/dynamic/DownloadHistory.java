/*
 * Keeps a record of downloaded dynamic wallpapers as one serialized HashMap from display name to
 * WallpaperInfo2, stored in a fixed cache file on the SD card. Every change reads the whole map
 * with loadHistory, edits it in memory and writes it back whole with writeHistory, so nothing is
 * cached between calls. Reading goes through an ObjectInputStream that resolves only classes
 * accepted by isHistoryClass and refuses proxy classes.
 */
package com.nd.android.pandahome2.wallpaper.dynamic;

import android.content.Context;

import com.nd.android.util.FileUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class DownloadHistory {
	
	/**
	 * Returns null when the file is absent or when reading, class resolution or the HashMap cast
	 * fails; the error is printed and never thrown.
	 */
	public static HashMap loadHistory() {
		HashMap history = null;
		String file = "/sdcard/PandaHome2/caches/wallpaper/dynwp_download_history.cache";
		
		if (FileUtil.fileExists(file)) {
			ObjectInputStream ois = null;
			try {
				 ois = new ObjectInputStream(new FileInputStream(file)) {
					@Override
					protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
						// Any class outside the accepted set aborts deserialization with
						// InvalidClassException, which the catch below turns into a null result.
						if (!isHistoryClass(desc.getName())) {
							throw new InvalidClassException(desc.getName(), "unexpected class in download history");
						}
						return super.resolveClass(desc);
					}

					@Override
					protected Class<?> resolveProxyClass(String[] interfaces) throws IOException, ClassNotFoundException {
						throw new InvalidClassException("proxy", "unexpected class in download history");
					}
				 };
				 history = (HashMap)ois.readObject();
			} catch (Exception exception) {
				exception.printStackTrace();
			} finally {
				if (ois != null) {
					try {
						ois.close();
					} catch (IOException exception1) {
						exception1.printStackTrace();
					}
				}
			}
		}
		
		return history;
	}
	
	/**
	 * Accepts a serialized class name if, after stripping array markers, it is a primitive array
	 * type or lies in java.lang, java.util or the package of WallpaperInfo2. For example
	 * "[Ljava.lang.String;" becomes "java.lang.String" and passes, and "[[I" leaves "I" and
	 * passes.
	 */
	private static boolean isHistoryClass(String name) {
		String type = name;
		boolean isArray = false;
		while (type.startsWith("[")) {
			type = type.substring(1);
			isArray = true;
		}
		if (isArray) {
			if (type.length() == 1) {
				return true;
			}
			if (type.startsWith("L") && type.endsWith(";")) {
				type = type.substring(1, type.length() - 1);
			}
		}
		String own = WallpaperInfo2.class.getName();
		String pkg = own.substring(0, own.lastIndexOf('.') + 1);
		return type.startsWith("java.lang.") || type.startsWith("java.util.") || type.startsWith(pkg);
	}
	
	public static List loadDownloadedList(Context ctx) {
		try {
			HashMap history = loadHistory();
			if (history != null) {
				Set keySet = history.keySet();
				Iterator keys = keySet.iterator();
				List result = new ArrayList();
				while (keys.hasNext()) {
					String key = (String)keys.next();
					WallpaperInfo2 info = (WallpaperInfo2) history.get(key);
					// Entries whose file is gone are skipped here but stay in the stored history.
					if (FileUtil.fileExists(info.getSource())) {
						info.setState(DynamicWallpaperUtil.getDownloadStatus(ctx, info));
						result.add(info);
					}
				}
				return result;
			}
			
			return null;
		} catch (Exception e) {
			return null;
		}
		
	}
	
	public static void addToHistory(WallpaperInfo2 info) {
		
		try {
			HashMap history = loadHistory();
			if (history == null) {
				history = new HashMap<String, WallpaperInfo2>();
			}
			
			// Display name is the key, so a second wallpaper with the same display name replaces
			// the first.
			history.put(info.getDisplayName(), info);
			
			writeHistory(history);
		} catch (Exception e) {
			
		}
	}
	
	private static void writeHistory(HashMap history) {
		File file = new File("/sdcard/PandaHome2/caches/wallpaper/dynwp_download_history.cache");
		ObjectOutputStream out = null;
		try {
			// Truncates and rewrites the whole file; write errors are dropped silently.
			out = new ObjectOutputStream(new FileOutputStream(file));
			out.writeObject(history);
		} catch (Exception e) {
			
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	public static void removeFromHistory(WallpaperInfo2 info) {
		try {
			HashMap history = loadHistory();
			// With no existing history nothing is written.
			if (history != null) {
				history.remove(info.getDisplayName());
				writeHistory(history);
			}
		} catch (Exception e) {
			
		}
		
	}
}
