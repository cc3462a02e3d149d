/*
 * Scan thread body: fills mover.homes, then sends 10000 so the handler shows the results.
 */
package com.nd.android.pandahome2.manage.advancedoptions;

class ScanHomesRunnable implements Runnable {

	ScanHomesRunnable(DeskItemMover mover) {
		this.mover = mover;
	}

	final DeskItemMover mover;

	@Override
	public void run() {
        
        mover.collectHomeApps();
        mover.handler.sendEmptyMessage(10000);
    }
}
