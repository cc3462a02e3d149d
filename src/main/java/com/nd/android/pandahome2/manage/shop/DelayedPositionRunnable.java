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
	 * Applies the tab height for the stored position when the runnable runs later.
	 */
	public void run() {
		holder.owner.activity.setTabHeight(position);
	}
}
