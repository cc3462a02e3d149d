/*
 * Runnable that tells the dock bar gallery's adapter its data changed, so the gallery redraws from
 * the current item list.
 */
package com.nd.android.pandahome2.appdockbar;

class AppDockBarRefresher implements Runnable {
	final AppDockBarView dockBarView;
	
	AppDockBarRefresher(AppDockBarView dockBarView)
	{
		this.dockBarView = dockBarView;
	}
	
	@Override
	public void run()
	{
		AppDockBarAdapter adapter = (AppDockBarAdapter)dockBarView.gallery.getAdapter();
		adapter.notifyDataSetChanged();
	}
}
