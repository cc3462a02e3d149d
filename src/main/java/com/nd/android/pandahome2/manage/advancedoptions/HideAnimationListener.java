/*
 * When the animation it listens to ends, posts message 10001 to the page's handler.
 * AdvancedOptionsHandler then removes the purdah and clears the switching flags on the handler's
 * thread.
 */
package com.nd.android.pandahome2.manage.advancedoptions;

import android.view.animation.Animation;

class HideAnimationListener implements Animation.AnimationListener {

		final DesktopLayoutSwitcher page;

		HideAnimationListener(DesktopLayoutSwitcher page) {
			this.page = page;

		}

		@Override
		public void onAnimationEnd(Animation animation) {
			// purdah hidden
			this.page.handler.sendEmptyMessage(10001);
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationStart(Animation animation) {
		}

	}
