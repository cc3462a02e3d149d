/*
 * Runs the screen-cut steps that ScreenCutHelper posts to this handler's thread. Message 10001
 * arrives after the wallpaper slice is ready: it measures the status bar, paints the slice behind
 * the root view and captures it. Message 10000 ends the cut: it dismisses the dialog, shows
 * success or failure, opens the preview screen on success and always clears the helper's state.
 */
package com.nd.android.pandahome2.cutscreen;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.nd.android.pandahomepro.R;

class CutResultHandler extends Handler {
	final ScreenCutHelper cutter;

	CutResultHandler(ScreenCutHelper cutter) {
		this.cutter = cutter;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 10000:
			cutter.progressDialog.dismiss();
			if (cutter.cutSucceeded) {
				Toast.makeText(
						cutter.launcher,
						cutter.launcher
								.getText(R.string.screen_cut_success),
						Toast.LENGTH_SHORT).show();
				Intent intent = new Intent(cutter.launcher,
						ShowScreenCutActivity.class);
				cutter.launcher.startActivity(intent);
				cutter.launcher.overridePendingTransition(
						R.anim.fade_in_fast, R.anim.fade_out_fast);
			} else {
				Toast.makeText(
						cutter.launcher,
						cutter.launcher
								.getText(R.string.screen_cut_failed),
						Toast.LENGTH_SHORT).show();
			}
			// Cleared on both paths. The preview activity decodes the saved file rather than the
			// helper's bitmaps, so recycling them here leaves the preview intact.
			cutter.clearCache();
			break;
		case 10001: {
			Rect rect = new Rect();
			cutter.rootView.getWindowVisibleDisplayFrame(rect);
			// The visible frame's top edge is the status bar height; captureView drops that many
			// rows from the top.
			int cut_StatusH = rect.top;
			cutter.rootView.setBackgroundDrawable(cutter.background);
			cutter.rootView.setDrawingCacheEnabled(true);
			cutter.captureView(cut_StatusH);
		}
			break;
		}
	}
}
