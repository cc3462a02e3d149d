/*
 * Pairs a dock bar view with the id it is stored under.
 */
package com.nd.android.pandahome2.appdockbar;

public class CacheEntry {
	private AppDockBarView view;
	private long id;

	public AppDockBarView getView() {
		return view;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setView(AppDockBarView view) {
		this.view = view;
	}
	
}
