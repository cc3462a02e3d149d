package com.nd.android.pandahome2.pandabox.activity;

import com.nd.android.pandahome2.pandabox.PandaBoxDrawer;

import java.util.ArrayList;
import java.util.List;

/**
 * this thread is used to query the matched apps of the selected letter group.
 */
class AppSearchQueryThread extends Thread {
	/**
	 * the SearchItemClickListener which AppSearchQueryThread belongs to.
	 */
	final SearchItemClickListener listener;
	
	/**
	 * the query string to find.
	 */
	private final String query;

	/**
	 * construct this object.
	 * @param searchItemClickListener the listener which AppSearchQueryThread belongs to.
	 * @param string the letter group to query, its parts separated by "-".
	 */
	AppSearchQueryThread(SearchItemClickListener searchItemClickListener, String string) {
		super();
		listener = searchItemClickListener;
		query = string;
	}

	/**
	 * query the apps matching each part of the letter group and post the
	 * result to the UI thread.
	 */
	@Override
	public void run() {
		List apps = new ArrayList();
		// "D-E-F" becomes "D", "E" and "F", and each is searched as its own prefix. The prefixes
		// differ, so no app is added twice.
		String[] queryStrings = query.split("-");
		
		for (int i = 0; i < queryStrings.length; i++) {
			String searchKey = queryStrings[i];
			// the "(0~9)" part expands to the ten digit prefixes "0" through "9".
			if ("(0~9)".equals(searchKey)) {
				for (int j = 0; j < 10; j++) {
					apps.addAll(AppSearchActivity.findApps(listener.owner, j + ""));
				}
			} else {
				// lowercased because searchApps compares case-sensitively against the pinyin
				// title.
				searchKey = searchKey.toLowerCase();
				apps.addAll(AppSearchActivity.findApps(listener.owner, searchKey));
			}
		}
		
		// the result is posted a second time only while PandaBoxDrawer.persistTaskCount is not zero
		boolean removeLoadingView = PandaBoxDrawer.persistTaskCount == 0;
		
		// the delayed runnable is posted every time; the extra ShowListRunnable follows only in
		// the case noted above.
		listener.owner.runOnUiThread(new ShowListDelayedRunnable(this, apps));
		if (!removeLoadingView) {
			listener.owner.runOnUiThread(new ShowListRunnable(this, apps));
		}
	}
	
}
