/*
 * A posted task that scrolls the drag layer's listener one way, then clears the layer's scroll
 * state and highlight.
 */
package com.nd.android.launcher;

class DragLayerTask implements Runnable {
	private int state;
	final DragLayer layer;

	DragLayerTask(DragLayer layer) {
		this.layer = layer;
	}

	/**
	 * 0 scrolls left. Any other value scrolls right.
	 */
	void setMode(int mode) {
		this.state = mode;
	}

	@Override
	public void run() {
		// Without a listener nothing changes, including the scroll state.
		if (layer.dragListener != null) {
			if (this.state == 0)
				layer.dragListener.scrollLeft();
			else
				layer.dragListener.scrollRight();
			layer.scrollState = 0;
			layer.showHighlight = false;
		}
	}
}
