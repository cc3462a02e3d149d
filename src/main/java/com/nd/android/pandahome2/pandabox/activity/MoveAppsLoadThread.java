package com.nd.android.pandahome2.pandabox.activity;

import android.content.Context;
import android.util.Log;

import com.nd.android.launcher.LauncherApplication;
import com.nd.android.launcher.LauncherUtils;
import com.nd.android.pandahome2.model2.AppOrder;

import java.util.List;

/**
 * a Thread used to load all apps of current category.
 * @see MoveAppsActivity#onCreate(Bundle)
 */
class MoveAppsLoadThread extends Thread {
	
	/**
	 * the activity which MoveAppsLoadThread is belong to.
	 */
	final MoveAppsActivity activity;
	
	/**
	 * the context of the MoveAppsActivity.
	 */
	private final Context context;
	
	/**
	 * the AppOrder related to this MoveAppsLoadThread, which indicates the current selected category.
	 */
	private final AppOrder appInfo;
	
	/**
	 * construct a MoveAppsLoadThread.
	 * @param activity the activity which MoveAppsLoadThread is belong to.
	 * @param context the context of the activity which MoveAppsLoadThread is belong to.
	 * @param selectedAppOrder the AppOrder related to this MoveAppsLoadThread, which indicates the current selected category.
	 * @see MoveAppsActivity#onCreate(Bundle)
	 */
	MoveAppsLoadThread(MoveAppsActivity activity, Context context, AppOrder selectedAppOrder) {
		super();
		this.activity = activity;
		this.context = context;
		appInfo = selectedAppOrder;
	}

	/**
	 * load all items belonging to the current category and post them to the UI
	 * thread; unless LauncherUtils.isDebug(), wait until LauncherApplication is
	 * ready and post them once more.
	 */
	@Override
	public void run()
	{
		boolean isDebug = LauncherUtils.isDebug();
		List applicationItemInfos = null;
		
		// the category's apps are loaded once, and this same list is posted both times below.
		applicationItemInfos = LauncherUtils.getAppLoader(context).getAppsOfCategory(context, appInfo);
		
		// the first post happens right away, without waiting for adaptation.
		activity.runOnUiThread(new ListUpdateDelayedRunnable(this, applicationItemInfos));
		
		if (!isDebug) {
			// polls once a second. The loop never ends while adaptationReady stays false, and an
			// interrupt is only logged before polling resumes.
			while (!LauncherApplication.adaptationReady) {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					Log.e("PandaHomeBox", e.getMessage());
				}
			}
			// the second post comes only after LauncherApplication.adaptationReady has become
			// true.
			activity.runOnUiThread(new ListUpdateRunnable(this, applicationItemInfos));
		}
	}
	
}
