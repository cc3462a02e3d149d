/*
 * Stores download tasks as one serialized HashMap in a single cache file on external storage. The
 * map key is the package name with each dot replaced by an underscore, followed by the icon URL.
 * addTask and removeTask each read the whole map through loadHistory, change it, and write it all
 * back through saveHistory. containsTask and loadDownloadTasks only read. Errors are swallowed, so
 * callers see null, false or no change instead of an exception.
 */
package com.nd.android.softmgr.downloadmgr;

import android.content.Context;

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

import com.nd.android.softmgr.util.FileUtils;

/**
 * 下载历史记录，序列化保存在本地缓存文件中
 */
public class DownloadHistory {
	/**
	 * Returns null when there is no readable history. Otherwise it keeps only tasks whose
	 * sourceUrl exists on disk and refreshes each kept task's progress from DownloadService. The
	 * list is created before the loop, so an exception partway through returns the tasks gathered
	 * up to that point.
	 */
	public static List loadDownloadTasks(Context context) {
		List<DownloadTask> tasks = null;
		try {
			HashMap<String, DownloadTask> temp = loadHistory();
			
			
			if (temp != null) {
				
				Iterator<String> iterator = temp.keySet().iterator();
				tasks = new ArrayList<DownloadTask>();
				DownloadTask task;
				while (iterator.hasNext()) {
					String key = iterator.next();
					task = temp.get(key);
					// 只保留本地文件仍存在的任务
					if (FileUtils.exists2(task.getSourceUrl())) {
						task.setProgress(DownloadService.getItemStatus(context,
								task));// 刷新下载状态
						tasks.add(task);
					}
				}
			}
		} catch (Exception e) {
			
		}
		return tasks;
	}

	/**
	 * 清除缓存记录
	 */
	public static void clearHistory() {
		if (FileUtils.exists2("/sdcard/PandaHome2/caches/downloads/download_histoty.cache")) {
			new File("/sdcard/PandaHome2/caches/downloads/download_histoty.cache").delete();
		}
	}

	public static void addTask(DownloadTask task) {
		try {
			HashMap<String, DownloadTask> temp = loadHistory();
			if (temp == null) {
				temp = new HashMap<String, DownloadTask>();
			}
			// Example: package "com.a.b" with icon URL "icon.png" gives key "com_a_bicon.png". The
			// regex "\\." matches literal dots only. A task with the same key replaces the stored
			// one.
			temp.put(task.getPackageName().replaceAll("\\.", "_")
					+ task.getIconUrl(), task);
			saveHistory(temp);

		} catch (Exception e) {
			
		}
	}

	/**
	 * Overwrites the whole file with the given map. If the downloads directory is missing, the
	 * FileOutputStream constructor throws and nothing is written.
	 */
	private static void saveHistory(HashMap<String, DownloadTask> history) {
		File file = new File("/sdcard/PandaHome2/caches/downloads/download_histoty.cache");
		ObjectOutputStream out = null;
		try {
			out = new ObjectOutputStream(new FileOutputStream(file));
			out.writeObject(history);
		} catch (Exception e) {
			// 写入失败时忽略
		} finally {
			if (out != null)
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
	}

	@SuppressWarnings("unchecked")
	public static HashMap<String, DownloadTask> loadHistory() {
		if (FileUtils.exists2("/sdcard/PandaHome2/caches/downloads/download_histoty.cache")) {
			HashMap<String, DownloadTask> history = null;
			ObjectInputStream in = null;
			FileInputStream fis = null;
			try {
				fis = new FileInputStream(
						"/sdcard/PandaHome2/caches/downloads/download_histoty.cache");
				in = new ObjectInputStream(fis) {
					@Override
					protected Class<?> resolveClass(ObjectStreamClass desc)
							throws IOException, ClassNotFoundException {
						Class<?> clazz = super.resolveClass(desc);
						if (clazz == HashMap.class
								|| DownloadTask.class.isAssignableFrom(clazz)) {
							return clazz;
						}
						throw new InvalidClassException(desc.getName(),
								"unexpected class in download history");
					}
				};
				history = (HashMap) in.readObject();
			} catch (Exception e) {
				e.printStackTrace();
				// A corrupt or rejected file is reported the same way as a missing one.
				return null;
			} finally {
				// Closing the ObjectInputStream also closes fis. fis is closed directly only when
				// the ObjectInputStream constructor itself failed.
				if (in != null)
					try {
						in.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				else if (fis != null)
					try {
						fis.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
			}
			return history;
		} else {
			return null;
		}
	}

	/**
	 * Does nothing when there is no history file. Uses the same key formula as addTask.
	 */
	public static void removeTask(DownloadTask task) {
		try {
			HashMap<String, DownloadTask> temp = loadHistory();
			if (temp != null) {
				temp.remove(task.getPackageName().replaceAll("\\.", "_")
						+ task.getIconUrl());
				saveHistory(temp);
			}
		} catch (Exception e) {
			
		}
	}

	public static boolean containsTask(DownloadTask task) {
		try {
			HashMap<String, DownloadTask> temp = loadHistory();
			if (temp == null) {
				return false;
			} else {
				return temp.containsKey(task.getPackageName().replaceAll("\\.",
						"_")
						+ task.getIconUrl());
			}
		} catch (Exception e) {
			return false;
		}
	}
}
