/*
 * Imports the queued theme folders and deletes the paths in themeItems, all reached through
 * holder.owner.owner. Deletions run on one ThemeFileDeleteThread per path, alongside the imports.
 * The click waits for every deletion before it sends message 0 to downloadHandler and clears
 * themes. A theme-list broadcast follows whether this succeeds or fails.
 */
package com.nd.android.pandahome2.manage.shop;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.nd.android.pandahome2.theme.ThemeLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class ThemeImportClickListener implements View.OnClickListener {
	final ImportThemeDialogListener holder;

	ThemeImportClickListener(final ImportThemeDialogListener holder) {
		this.holder = holder;
	}

	public void onClick(final View v) {
		try {
			List<Thread> delTasks = new ArrayList<Thread>();
			if (holder.owner.owner.themeItems != null
					&& holder.owner.owner.themeItems.size() != 0) {
				for (String sTheme : holder.owner.owner.themeItems) {
					Thread delTask = new ThemeFileDeleteThread(this, sTheme);
					delTask.start();
					delTasks.add(delTask);
				}
			}

			// A null themes list throws here and skips the rest of the try, but the broadcast in
			// finally is still sent.
			for (File f : holder.owner.owner.themes) {
				try {
					// A failure to load or save one theme is logged, and the loop goes on to the
					// next folder.
					ThemeLoader.getInstance().loadInstalledTheme(f.getName())
							.saveNew();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			Log.v("ThemeShopDownloadActivity", "theme import complete2...");
			if (delTasks != null && delTasks.size() != 0) {
				// Each join blocks the clicking thread until that deletion finishes.
				for (Thread delTask : delTasks) {
					delTask.join();
				}
			}
			Log.v("ThemeShopDownloadActivity", "theme del complete...");
			holder.owner.owner.downloadHandler.sendEmptyMessage(0);
			// themes is set to null only after the handler message has been sent.
			holder.owner.owner.themes = null;
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			// The nd.panda.theme.list broadcast goes out in every case, after success or after an
			// exception.
			Intent intent = new Intent("nd.panda.theme.list");
			holder.owner.owner.context.sendBroadcast(intent);
		}
	}
}
