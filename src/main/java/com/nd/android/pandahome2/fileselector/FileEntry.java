package com.nd.android.pandahome2.fileselector;

import android.graphics.drawable.Drawable;

import java.io.File;

/**
 * 文件条目
 * 
 */
public class FileEntry {
	/** 文件 */
	private File file;
	/** 图标 */
	private Drawable icon;
	/** 数据 */
	private Object data;
	/** 名称 */
	private String name;
	/** 是否已经加载了图标 */
	public boolean iconLoaded;
	/**
	 * 0 is a file. The code also uses 7 for an icon, 8 for an icon group and 9 for the third-party
	 * icon entry.
	 */
	public int type = 0;// 默认为文件

	/**
	 * Virtual entry: its file stays null, so hasNoFile() returns true.
	 */
	public FileEntry(int tp) {
		type = tp;
	}

	public FileEntry(File file) {
		this.setFile(file);
	}

	/**
	 * 获得数据
	 * 
	 * @return
	 */
	public Object getData() {
		return data;
	}

	/**
	 * 设置图标
	 * 
	 * @param icon
	 */
	public void setIcon(Drawable icon) {
		this.icon = icon;
	}

	/**
	 * 设置文件
	 * 
	 * @param file
	 */
	public void setFile(File file) {
		this.file = file;
	}

	/**
	 * 设置数据
	 * 
	 * @param data
	 */
	public void setData(Object data) {
		this.data = data;
	}

	/**
	 * 设置名称
	 * 
	 * @param name
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * 获得文件
	 * 
	 * @return
	 */
	public File getFile() {
		return file;
	}

	/**
	 * 获得图标
	 * 
	 * @return
	 */
	public Drawable getIcon() {
		return icon;
	}

	/**
	 * 获得名称
	 * 
	 * @return
	 */
	public String getName() {
		return name;
	}

	/**
	 * 判断文件--即该条目无对应的文件
	 * 
	 * @return
	 */
	public boolean hasNoFile() {
		// True for virtual entries. Callers check this before using getFile().
		return file == null;
	}
}
