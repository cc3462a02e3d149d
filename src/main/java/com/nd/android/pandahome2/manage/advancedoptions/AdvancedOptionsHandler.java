/*
 * Carries out the desktop layout switch steps by message code on the thread that owns this
 * Handler. Code 10002 shows the switching views and starts a LayoutSwitchTask, 10001 removes the
 * purdah and clears the purdahShown and switching flags, and 10000 reloads the workspace, hides
 * the purdah and closes the page's database.
 */
package com.nd.android.pandahome2.manage.advancedoptions;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class AdvancedOptionsHandler extends Handler {

		final DesktopLayoutSwitcher page;

		AdvancedOptionsHandler(DesktopLayoutSwitcher page) {
			// The no-argument constructor binds to the Looper of the creating thread, so every
			// message below is handled there.
			super();
			this.page = page;
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			default:
				break;
			case 10000: {
				// layout applied
				this.page.launcher.reloadWorkspace();

				this.page.hidePurdah();

				this.page.confirmBeforeClose = true;
				// The null and isOpen checks let this step run whether or not the database was
				// opened or is already closed.
				if (this.page.database != null && this.page.database.isOpen())
					this.page.database.close();

				break;
			}
			case 10001:
				// purdah hidden
				this.page.purdahLayout.setVisibility(View.GONE);
				this.page.purdahShown = false;
				this.page.switching = false;

				break;
			case 10002:
				// start to switch layout.
				this.page.switchingView.setVisibility(View.VISIBLE);
				this.page.switchingImage.setVisibility(View.VISIBLE);
				this.page.switchTask = new LayoutSwitchTask(
						this.page).execute(new Boolean[0]);
				break;
			}
		}
	}
