/*
 * Once the readme animation finishes, attaches the slow fade-out animation to the readme view and
 * hides it. It then clears the window's fullscreen flag and finishes the activity.
 */
package com.nd.android.launcher;

import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.nd.android.launcher.stylehandleview.OnAnimationFinishedListener;
import com.nd.android.pandahomepro.R;

class ReadmeAnimationCallback implements OnAnimationFinishedListener {
	final ReadmeActivity activity;

	ReadmeAnimationCallback(ReadmeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationFinished() {
		Animation animation = AnimationUtils.loadAnimation(activity,
				R.anim.fade_out_slow);
		activity.readmeView.setAnimation(animation);
		activity.readmeView.setVisibility(View.GONE);

		Window w = activity.getWindow();
		w.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		activity.finish();
	}
}
