/*
 * Routes clicks by view id: the recover button starts a restore on the DesktopLayoutSwitcher and
 * the apply button shows its import-done step. Any other id is ignored.
 */
package com.nd.android.pandahome2.manage.advancedoptions;

import android.view.View;

import com.nd.android.pandahomepro.R;

class ButtonClickListener implements View.OnClickListener {

		final DesktopLayoutSwitcher page;

		ButtonClickListener(DesktopLayoutSwitcher page) {
			this.page = page;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_recover:
				this.page.startRestore();
				break;
			case R.id.btn_apply:
				this.page.showImportDone();
				break;
			default:
				break;
			}
		}
	}
