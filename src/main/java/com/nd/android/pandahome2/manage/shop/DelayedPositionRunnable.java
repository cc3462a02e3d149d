package com.nd.android.pandahome2.manage.shop;

class DelayedPositionRunnable implements Runnable {
	final RegisterSubmitListener holder;
	private final int position;

	DelayedPositionRunnable(
			final RegisterSubmitListener holder,
			final int position) {
		this.holder = holder;
		this.position = position;
	}

	/**
	 * Shows the register result (the stored title string id) on the register screen.
	 */
	public void run() {
		holder.owner.owner.showToast(position);
	}
}
