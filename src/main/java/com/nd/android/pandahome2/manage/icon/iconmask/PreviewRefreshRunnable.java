/*
 * Moves the replace-preview grid's lightbar indicator to the grid's current page when run.
 */
package com.nd.android.pandahome2.manage.icon.iconmask;

class PreviewRefreshRunnable implements Runnable {

	final IconReplacePreviewGridView gridView;

	PreviewRefreshRunnable(IconReplacePreviewGridView gridView) {
		this.gridView = gridView;
	}

	public void run() {
		gridView.lightbar.setSelectedPosition(gridView.currentPage);
	}

}
