/*
 * Advances the owner's current page by one and loads that page with the owner's page size.
 */
package com.nd.android.pandahome2.manage.shop;

class ThemeListPageRunnable implements Runnable {
	final ThemeGridAdapter task;

	ThemeListPageRunnable(ThemeGridAdapter task) {
		this.task = task;
	}

	public void run() {
		task.owner.currentPage++;
		task.owner.loadByListType(task.owner.currentPage, task.owner.pageSize);
	}
}
