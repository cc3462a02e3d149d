/*
 * Passes each touch to the grid view first, so it records points before the selection is read. In
 * status 2000 the first pattern of four or more points becomes the reference, and after a delay
 * DelayedNotifier prompts for confirmation. A matching second pattern enables the complete button.
 * In status 2001 a long enough pattern goes to verifyPattern.
 */
package com.nd.android.pandahome2.appencrypt.activity;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import com.nd.android.pandahome2.appencrypt.AppEncryptUtils;
import com.nd.android.pandahomepro.R;

import java.util.ArrayList;
import java.util.List;

final class GraphicGridTouchListener implements View.OnTouchListener {

	final AppEncryptGraphicGridActivtiy activity;
	Handler handler;

	GraphicGridTouchListener(AppEncryptGraphicGridActivtiy activity) {
		this.activity = activity;
		// A Handler created with no looper argument binds to the looper of the thread that builds
		// this listener.
		handler = new PasswordTipHandler(this);
	}

	private void startDelayThread() {
		new Thread(new DelayedNotifier(this)).start();
	}

	public boolean onTouch(View view, MotionEvent event) {
		view.onTouchEvent(event);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Pressing down resets the title to the drawing tip in every status except 10001.
			if (activity.status != 10001) {
				activity.titleView.setText(R.string.app_encrypt_draw_graphic_tip);
			}
			break;
		case MotionEvent.ACTION_UP:
			if (activity.status == 2000) {
				final List pattern = activity.gridView.getSelectedPoints();
				// For example, a 3-point pattern shows the error tip and a 4-point pattern is
				// accepted.
				if (pattern == null || pattern.size() < 4) {
					activity.titleView.setText(R.string.app_encrypt_draw_error_tip);
				} else {
					if (pattern.size() >= 4) {
						// 以第一次图案为准
						if (activity.pattern == null) {
							// The copy kept in activity.pattern is the reference that the
							// confirmation draw is compared against.
							activity.pattern = new ArrayList<>();
							activity.pattern.addAll(pattern);
							// The confirm tip arrives through PasswordTipHandler 500 ms later,
							// sent from a separate thread.
							startDelayThread();
						} else {
							if (activity.isSamePattern(pattern)) {
								activity.completeButton.setEnabled(true);
							} else {
								// This sleep runs on the thread that delivers touches, so the UI
								// pauses 500 ms before the mismatch toast.
								AppEncryptUtils.sleep(500);
								AppEncryptUtils.showToast(activity.context, R.string.app_encrypt_set_password_deferent);
								activity.updateUi();
							}
						}
					}
				}
			} else if (activity.status == 2001) {
				final List pattern = activity.gridView.getSelectedPoints();
				if (pattern == null || pattern.size() < 4) {
					activity.titleView.setText(R.string.app_encrypt_draw_error_tip);
				} else {
					if (pattern.size() >= 4) {
						activity.verifyPattern();
					}
				}
			}
			break;
		}
		// Returning true consumes the event, so later events of the same gesture keep arriving
		// here.
		return true;
	}
};
