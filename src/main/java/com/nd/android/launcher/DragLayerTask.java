package com.nd.android.launcher;

class DragLayerTask implements Runnable {
	private int state;
	final DragLayer layer;

	DragLayerTask(DragLayer layer) {
		this.layer = layer;
	}

	/**
	 * 0 means drag start. Any other value means drag end.
	 */
	void setMode(int paramInt) {
		this.state = paramInt;
	}

	@Override
	public void run() {
		// Scroll state and highlight are reset only when a listener is set.
		if (layer.dragListener != null) {
			if (this.state == 0)
				layer.dragListener.onDragStart();
			else
				layer.dragListener.onDragEnd();
			layer.scrollState = 0;
			layer.showHighlight = false;
		}
	}
}
