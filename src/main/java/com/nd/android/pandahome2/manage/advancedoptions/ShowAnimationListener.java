/*
 * When the animation it listens to ends, posts message 10002 to the page's handler.
 * AdvancedOptionsHandler then shows the switching views and starts a LayoutSwitchTask only after
 * the purdah is fully shown.
 */
package com.nd.android.pandahome2.manage.advancedoptions;

import android.view.animation.Animation;

class ShowAnimationListener implements Animation.AnimationListener {

		final DesktopLayoutSwitcher page;

		ShowAnimationListener(DesktopLayoutSwitcher page) {
			this.page = page;
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			// purdah shown, start the switch
			this.page.handler.sendEmptyMessage(10002);
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationStart(Animation animation) {
		}
	}
