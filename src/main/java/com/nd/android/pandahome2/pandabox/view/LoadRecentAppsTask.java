/*
 * Loads the recent-apps list from RecentOpenView and posts it to the view's handler for display at
 * once. When PandaBoxDrawer.persistTaskCount is nonzero, it then loads icons on the calling thread
 * and posts the same list again through RefreshItemsDoneTask.
 */
package com.nd.android.pandahome2.pandabox.view;

import com.nd.android.pandahome2.model2.AppInfo;
import com.nd.android.pandahome2.pandabox.PandaBoxDrawer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

class LoadRecentAppsTask implements Runnable {

	final RecentOpenView view;
	
	
	LoadRecentAppsTask(RecentOpenView view) {
		this.view = view;
	}

	@Override
	public void run() {
		
		List recentapps = view.loadRecentApps();
		// Read before the first post; a nonzero count means icons still load here.
		boolean doneLoading = (PandaBoxDrawer.persistTaskCount == 0);
		view.handler.post(new RefreshItemsTask(this, recentapps));

		if(!doneLoading)
		{
			ArrayList<AppInfo> loadicons = new ArrayList<AppInfo>(recentapps);
			for(AppInfo appInfo: loadicons)
			{
				// Polls every 500 microseconds until PandaBoxDrawer.menuFlagThree turns true,
				// swallowing interruptions and other exceptions.
				while(!PandaBoxDrawer.menuFlagThree)
				{
					try {
						TimeUnit.MICROSECONDS.sleep(500);
					} catch (Exception e) {
					}
				}
				if(!appInfo.isEnabled(view.context))
				{
					appInfo.loadIcon(view.context);
				}
			}
			
			view.handler.post(new RefreshItemsDoneTask(this, recentapps));
		}

	}
}
