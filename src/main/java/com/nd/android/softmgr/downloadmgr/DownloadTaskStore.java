package com.nd.android.softmgr.downloadmgr;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import com.nd.android.softmgr.util.DownloadDbHelper;

/**
 * The stored download tasks of one kind, in the software manager's database: kind 0 are the
 * downloads not finished yet (resumed when the software manager starts), kind 1 the APKs handed to
 * the installer (to find the task of a package that gets installed).
 */
public class DownloadTaskStore {
	private final DownloadDbHelper helper;
	private final String table;

	public DownloadTaskStore(Context context, int kind) {
		this.helper = new DownloadDbHelper(context);
		this.table = kind == 0 ? "down_item" : "install_item";
	}

	/**
	 * Adds the task, or replaces the stored one with its id.
	 */
	public void saveTask(DownloadTask task) {
		ContentValues values = new ContentValues();
		values.put("sid", task.getTaskId());
		values.put("title", task.getName());
		values.put("icon_path", task.getSavePath());
		values.put("icon_url", task.getIconUrl());
		values.put("pkg_name", task.getPackageName());
		values.put("avail_version", task.getVersionCode());
		values.put("file_bytes", task.getTotalSize());
		values.put("download_url", task.getUrl());
		values.put("file_path", task.getSourceUrl());
		SQLiteDatabase db = helper.getWritableDatabase();
		try {
			db.replace(table, null, values);
		} finally {
			db.close();
		}
	}

	public void deleteTask(String taskId) {
		SQLiteDatabase db = helper.getWritableDatabase();
		try {
			db.delete(table, "sid=?", new String[] { taskId });
		} finally {
			db.close();
		}
	}

	/**
	 * Takes the task out of the store to run it again; the download service stores it anew when it
	 * queues it.
	 */
	public void resumeTask(String taskId) {
		deleteTask(taskId);
	}

	/**
	 * The stored tasks, oldest first.
	 */
	public List<DownloadTask> getTasks() {
		List<DownloadTask> tasks = new ArrayList<DownloadTask>();
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor c = null;
		try {
			c = db.query(table, new String[] { "sid", "title", "icon_path", "icon_url", "pkg_name", "avail_version",
					"file_bytes", "download_url", "file_path" }, null, null, null, null, "rowid");
			while (c.moveToNext()) {
				DownloadTask task = new DownloadTask();
				task.setTaskId(c.getString(0));
				task.setName(c.getString(1));
				task.setSavePath(c.getString(2));
				task.setIconUrl(c.getString(3));
				task.setPackageName(c.getString(4));
				task.setVersionCode(c.getString(5));
				task.setTotalSize(c.getLong(6));
				task.setUrl(c.getString(7));
				task.setSourceUrl(c.getString(8));
				tasks.add(task);
			}
		} finally {
			if (c != null) {
				c.close();
			}
			db.close();
		}
		return tasks;
	}
}
