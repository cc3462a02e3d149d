/*
 * Queries a live folder's cursor in the background and binds it when the query completes. The
 * folder to query and bind is read through a weak reference and may be gone by then. The strongly
 * held liveFolder builds the adapter, reports failure and receives the 10001 message.
 */
package com.nd.android.launcher;

import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Message;
import android.util.Log;
import android.widget.BaseAdapter;

import java.lang.ref.WeakReference;

public class LiveFolderLoadTask extends AsyncTask {
	protected final WeakReference folderRef;
	protected ShortcutInfo queryInfo;

	protected LiveFolderLoadTask(LiveFolder liveFolder, LiveFolder folder) {
		this.liveFolder = liveFolder;
		folderRef = new WeakReference(folder);
	}

	protected Cursor queryData(FolderItemInfo... ai) {
		Log.d("Folder", "Loading Live folder's data.");
		LiveFolder liveFolder = (LiveFolder) folderRef.get();
		if (liveFolder != null) {
			try {
				queryInfo = (ShortcutInfo) ai[0];
				return FolderAdapter.queryFolderCursor(liveFolder.launcher,
						queryInfo);
			} catch (Exception e) {
				Log.e("Folder", "live folder data query failed.", e);
			}
		}
		return null;
	}

	@Override
	protected Object doInBackground(Object... params) {
		// The cast needs execute to receive a FolderItemInfo array; a first element that is not a
		// ShortcutInfo is caught in queryData and yields null.
		return queryData((FolderItemInfo[]) params);
	}

	protected void bindData(Cursor cursor) {
		LiveFolder liveFolder = null;

		Log.d("Folder", "Loading Live folder's data,onPostExecute");
		// A null cursor reports failure and returns before the 10001 message is sent; the other
		// paths through here send it.
		if (!isCancelled())
			if (cursor == null) {
				this.liveFolder.onLoadFailed();
				return;
			} else {
				liveFolder = (LiveFolder) folderRef.get();
				// If the folder was collected, the cursor is closed, since no adapter will take
				// it.
				if (liveFolder != null) {
					Launcher launcher = liveFolder.launcher;
					BaseAdapter folderAdapter = this.liveFolder
							.createAdapter(launcher, queryInfo, cursor);
					liveFolder.setAdapter2(folderAdapter);
				} else
					cursor.close();
			}
		else if (cursor != null)
			cursor.close();
		Message message = new Message();
		message.what = 10001;
		this.liveFolder.dispatchMessage(message);
	}

	@Override
	protected void onPostExecute(Object object) {
		bindData((Cursor) object);
	}

	@Override
	protected void onCancelled(Object object) {
		// When the task is cancelled, a cursor the query still produced is closed here, because
		// onPostExecute and bindData do not run.
		if (object != null)
			((Cursor) object).close();
	}

	final LiveFolder liveFolder;
}
