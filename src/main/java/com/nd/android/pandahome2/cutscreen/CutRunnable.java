/*
 * Background step of a cut. It crops the wallpaper off the main thread, then posts 10001 to
 * continue the capture. If anything is thrown, including OutOfMemoryError, it posts 10000 instead,
 * which ends the cut while cutSucceeded is still false.
 */
package com.nd.android.pandahome2.cutscreen;

import android.util.Log;

class CutRunnable implements Runnable {
	final ScreenCutHelper cutter;

	CutRunnable(ScreenCutHelper cutter) {
		this.cutter = cutter;
	}

	@Override
	public void run() {
		try {
			cutter.captureWallpaper();
			cutter.handler.sendEmptyMessage(10001);
		} catch (OutOfMemoryError e) {
			Log.e("ScreenCut", "beginCut OutOfMemory!", e);
			cutter.handler.sendEmptyMessage(10000);
		} catch (Exception e) {
			Log.e("ScreenCut", "beginCut failed!", e);
			cutter.handler.sendEmptyMessage(10000);
		}
	}
}
