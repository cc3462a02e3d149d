/*
 * Moves the select grid's lightbar indicator to the grid's current page when run.
 */
package com.nd.android.pandahome2.manage.icon.iconmask;

class GridRefreshRunnable implements Runnable {

	final IconSelectGridView view;

	GridRefreshRunnable(IconSelectGridView view) {
		this.view = view;
	}

	public void run() {
		view.lightbar.setSelectedPosition(view.currentPage);
	}
}
