/*
 * Plain holder for a download's state: the target page info, its list of items and a running flag,
 * each set and read through accessors with no checks.
 */
package com.nd.android.pandahome2.skin.online;

import java.util.List;

public class SkinDownloadState {
	private PageInfo target;
	private List items;
	private boolean running;
	public void setTarget(PageInfo target) {
		this.target = target;
	}
	public void setItems(List items) {
		this.items = items;
	}
	public void setRunning(boolean running) {
		this.running = running;
	}
	public boolean isRunning() {
		return running;
	}
	public PageInfo getTarget() {
		return target;
	}
	public List getItems() {
		return items;
	}
}
