/*
 * Holds a batch of entries and, when run on the UI thread, replaces the adapter's contents with
 * them and shows the model's current path in the title view. Loaders fill it with addEntry and
 * sortEntries, and the navigator fills it with setEntries. After showing the batch, run empties
 * the pending list.
 */
package com.nd.android.pandahome2.fileselector;

import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 适配器更新器
 * 
 */
public class AdapterUpdater implements Runnable {
	/** 文件浏览器模型 */
	private FileBrowser model = FileBrowser.getInstance();
	/** 等待列表 */
	private List pending;
	/** 适配器 */
	private final ArrayAdapter adapter;
	/** 标题栏 */
	private TextView pathText;

	/**
	 * 构造器
	 * 
	 * @param adapter
	 * @param pathView
	 */
	AdapterUpdater(ArrayAdapter adapter, TextView pathView) {
		this.adapter = adapter;
		this.pathText = pathView;
		pending = new ArrayList(4);
	}

	/**
	 * 添加条目
	 * 
	 * @param entry
	 */
	void addEntry(FileEntry entry) {
		pending.add(entry);
	}

	/**
	 * 排序条目
	 * 
	 * @param comparator
	 */
	void sortEntries(Comparator comparator) {
		Collections.sort(pending, comparator);
	}

	/**
	 * 设置等待列表
	 * 
	 * @param list
	 */
	public void setEntries(List list) {
		this.pending = list;
	}

	public void run() {
		final List entries = pending;
		final ArrayAdapter adapter = this.adapter;
		final int count = entries.size();
		adapter.clear();
		for (int i = 0; i < count; i++) {
			// Notifications stay off while adding, so the list redraws once at
			// notifyDataSetChanged instead of once per entry.
			adapter.setNotifyOnChange(false);
			adapter.add((FileEntry) entries.get(i));
		}
		adapter.notifyDataSetChanged();
		// 加上当前路径
		pathText.setText(model.getCurrentPath());
		// This also empties the list that was given to setEntries, because pending is that list
		// itself, not a copy.
		entries.clear();
	}
}
