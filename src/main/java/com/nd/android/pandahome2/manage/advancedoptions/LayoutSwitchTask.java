/*
 * Applies the next desktop layout in the background and then handles the result on the UI thread.
 * switchLayout advances the page's index and applies the layout. Any exception is logged and
 * turned into a false result. On success onSwitchResult makes sure the launcher has at least six
 * screens and then refreshes it. On failure it shows an error toast and starts a restore.
 */
package com.nd.android.pandahome2.manage.advancedoptions;

import android.os.AsyncTask;
import android.util.Log;

import com.nd.android.pandahome2.PandaSettings;
import com.nd.android.pandahome2.weibo.account.ToastHelper;
import com.nd.android.pandahomepro.R;

class LayoutSwitchTask extends AsyncTask {

		final DesktopLayoutSwitcher page;

		LayoutSwitchTask(DesktopLayoutSwitcher page) {
			this.page = page;
		}

		protected Boolean switchLayout(Boolean... arg0) {
			Boolean ok = true;

			try {
				// switch the layout.
				this.page.nextIndex();
				this.page.applyLayout();
			} catch (Exception e) {
				Log.e("DesktopLayoutSwitch", "shake to switch desktop layout failed.", e);
				ok = false;
			}

			return ok;
		}

		protected void onSwitchResult(Boolean ok) {
			if (ok) {
				// make sure there are at least 6 screens.
				if (PandaSettings.getInstance().getScreenNumber() < 6) {
					PandaSettings.getInstance().setScreenNumber(6);

					// Counting starts from the current child count, so with 4 screens only indices
					// 4 and 5 are added and no existing screen is added again.
					for (int i = this.page.launcher.getWorkspace().getChildCount(); i < 6; i++) {
						this.page.launcher.getWorkspace().addScreen(i);
					}
				}

				this.page.refreshLauncher();
			} else {
				// tell the user the switch operation failed.
				ToastHelper.show(this.page.launcher, R.string.switch_desktop_layout_error);

				this.page.startRestore();
			}
		}

		@Override
		protected Object doInBackground(Object... arg0) {
			// The cast holds because AdvancedOptionsHandler calls execute with a Boolean array,
			// which becomes the varargs array itself.
			return switchLayout((Boolean[]) arg0);
		}

		@Override
		protected void onPostExecute(Object arg0) {
			onSwitchResult((Boolean) arg0);
		}
	}
