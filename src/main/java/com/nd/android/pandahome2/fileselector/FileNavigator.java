/*
 * A singleton that tracks the current directory and opens entries for the file selector.
 * Directories are listed, with the third-party icon entry added at /sdcard, then sorted and posted
 * to the UI thread through the AdapterUpdater stored by attach. Icon-entry types list icon
 * packages, or the icons in one package, instead. openEntry needs attach to have been called
 * first, which FileLoaderTask.run does after each load. Navigating up works by replacing an
 * entry's file with its parent and opening it.
 */
package com.nd.android.pandahome2.fileselector;

import android.app.Activity;

import com.nd.android.pandahome2.PandaAppUtils;
import com.nd.android.pandahome2.resource.IconLoader;

import java.io.File;
import java.io.FileFilter;
import java.text.Collator;
import java.util.ArrayList;
import java.util.List;

/**
 * 文件导航器
 * 
 */
public class FileNavigator {
	/** 文件排序器 */
	final Collator collator = Collator.getInstance();

	// 单例
	private static final FileNavigator sInstance = new FileNavigator();

	/** 当前目录 */
	private String currentDir = "/";
	/** 文件条目 */
	private FileEntry rootEntry = new FileEntry(new File(currentDir));
	/** 适配器更新器 */
	private AdapterUpdater updater;
	/** 当前文件 */
	private File currentFile = new File(currentDir);
	/** 上下文 */
	private Activity activity;
	/** 选中路径 */
	private String selectedPath = "";

	private FileNavigator() {
	}

	/**
	 * 获得单例
	 * 
	 * @return
	 */
	public static FileNavigator getInstance() {
		return sInstance;
	}

	/**
	 * 获得当前目录
	 * 
	 * @return
	 */
	public String getCurrentDir() {
		return currentDir;
	}

	/**
	 * 转到
	 * 
	 * @param entry
	 * @param fileFilter
	 */
	public String navigateTo(FileEntry entry, FileFilter fileFilter) {
		// The given entry is changed in place: its file becomes the parent directory, which
		// openEntry then opens. The return is that parent's path, or the previous selectedPath
		// when the entry has no file.
		if (entry == null || entry.hasNoFile())
			return selectedPath;
		entry.setFile(entry.getFile().getParentFile());
		openEntry(entry, fileFilter);
		return selectedPath;
	}

	/**
	 * 转到当前
	 * 
	 * @return
	 */
	public String resolveCurrent(FileFilter filter) {
		// At /sdcard there is no moving up, and returning the unchanged path lets the caller
		// detect that.
		if ("/sdcard".equalsIgnoreCase(currentDir)) {
			return "/sdcard";
		}
		// Reuses the shared rootEntry. For example, from "/sdcard/DCIM" it opens "/sdcard" and
		// returns that path.
		File file = new File(currentDir);
		rootEntry.setFile(file);
		return navigateTo(rootEntry, filter);
	}

	/**
	 * 列出文件
	 * 
	 * @param path
	 * @param filter
	 * @return
	 */
	public List listFiles(String path, FileFilter filter) {
		File mFile = new File(path);
		List entries = new ArrayList();
		// A missing path, a plain file or an unreadable directory (where listFiles returns null)
		// each give an empty list rather than null.
		if (mFile == null || !mFile.isDirectory())
			return entries;
		if (filter != null) {
			File[] files = mFile.listFiles(filter);
			if (files == null)
				return entries;
			for (File file : files) {
				FileEntry entry = new FileEntry(file);
				entry.setName(file.getName());
				entries.add(entry);
			}
		} else {
			File[] files = mFile.listFiles();
			if (files == null)
				return entries;
			for (File file : files) {
				FileEntry entry = new FileEntry(file);
				entry.setName(file.getName());
				entries.add(entry);
			}
		}
		return entries;
	}

	/**
	 * 附加上下文
	 * 
	 * @param activity
	 * @param updater
	 */
	public void attach(Activity activity, AdapterUpdater updater) {
		this.updater = updater;
		this.activity = activity;
	}

	/**
	 * 设置当前目录
	 * 
	 * @param currentDir
	 */
	public void setCurrentDir(String currentDir) {
		this.currentDir = currentDir;
	}

	/**
	 * 打开目录
	 * 
	 * @param entry
	 */
	public Object openEntry(FileEntry entry, FileFilter filter) {
		// Entries with a type above 0 have no file. They replace the list with icons or icon
		// groups and set a virtual current path, which is what this branch returns.
		if (entry.type > 0) {
			List entrys = new ArrayList();
			switch (entry.type) {
			case 8:// 图标组：列出组内图标
				IconGroup icon = (IconGroup) entry.getData();
				List<String> names = (List<String>) IconLoader.listIconFiles(PandaAppUtils
						.getAppContext(), icon);
				FileEntry tempEntry;
				for (String item : names) {
					tempEntry = new FileEntry(7);
					// Stored as "packageName|iconName", the form the adapter passes to IconLoader
					// and the selector dialog reports on click.
					tempEntry.setData(icon.packageName + "|" + item);
					entrys.add(tempEntry);
				}
				this.currentDir = "/sdcard/|icons|/"
						+ ((IconGroup) entry.getData()).packageName;
				break;
			case 9:// 第三方图标入口：列出图标组
				List packages = IconLoader.listIconPackages(PandaAppUtils
						.getAppContext());
				for (Object iterator : packages) {
					FileEntry element = new FileEntry(8);
					element.setData(iterator);
					entrys.add(element);
				}
				this.currentDir = "/sdcard/|icons|";
				break;
			default:
				break;
			}
			updater.setEntries(entrys);
			if (activity != null) {
				activity.runOnUiThread(updater);
			}
			return currentDir;
		}
		if (entry != null && !entry.hasNoFile()) {
			if (entry.getFile().isDirectory()) {
				this.currentDir = entry.getFile().getAbsolutePath();
				List entries = new ArrayList();
				if ("/sdcard".equalsIgnoreCase(currentDir)
						|| "/sdcard/".equalsIgnoreCase(currentDir)) {
					FileEntry entry1 = new FileEntry(9);
					entries.add(entry1);
				}
				entries.addAll(listFiles(currentDir, filter));
				updater.setEntries(entries);
				updater.sortEntries(new BrowserEntryComparator(this));
				if (activity != null) {
					activity.runOnUiThread(updater);
				}
			}
			// Set for files as well as directories, so clicking a plain file records its path
			// without changing the list.
			selectedPath = entry.getFile().getAbsolutePath();
		}
		return selectedPath;
	}
}
