/*
 * When run, flushes the dispatcher of its LogRejectHandler owner.
 */
package com.nd.android.launcher;

class ReloadRunnable implements Runnable {
	final LogRejectHandler owner;

	ReloadRunnable(LogRejectHandler handler) {
		this.owner = handler;
	}

	@Override
	public void run() {
		owner.dispatcher.flush();
	}
}
