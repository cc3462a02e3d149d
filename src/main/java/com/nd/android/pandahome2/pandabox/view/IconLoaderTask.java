/*
 * Background task started by AppIconLoadStarter. It loads one app's label if it is missing, loads
 * its icon, and posts an IconApplyRunnable to the adapter's handler. It then decrements the shared
 * pending-load counter.
 */
package com.nd.android.pandahome2.pandabox.view;

import android.graphics.drawable.Drawable;
import android.os.Process;

import com.nd.android.pandahome2.model2.AppInfo;
import com.nd.android.pandahome2.pandabox.PandaBoxDrawer;

class IconLoaderTask implements Runnable {

    final AppSelectAdapter adapter;
    AppInfo item;
    AppTextView textView;
   
    IconLoaderTask(AppSelectAdapter adapterI2, AppInfo appInfo, AppTextView appTextViewI2) {
    	adapter = adapterI2;
        item = appInfo;
        textView = appTextViewI2;
    }

    @Override
	public void run() {
        // Background priority keeps the load from competing with the UI thread.
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        try {
        	final String newName = item.getLabel();
        	// The label is loaded only when it is null or empty, so the name read below has a
        	// value.
        	if ((newName == null) || (newName.equals(""))) {
        		item.loadLabel(adapter.context);
        	}
    		final Drawable previewImage = item.loadIcon(adapter.context);
    		final String name = item.getLabel();
    		// The current recycleCount serves as the delay in milliseconds. For example, a value
    		// of 3 applies the icon 3 ms after posting.
    		adapter.handler.postDelayed(new IconApplyRunnable(IconLoaderTask.this, previewImage, name), adapter.recycleCount);
        } finally {
        	// Runs in finally, so the pending count drops even when loading throws. The decrement
        	// is synchronized on PandaBoxDrawer.class.
        	synchronized (PandaBoxDrawer.class) {
        		PandaBoxDrawer.persistTaskCount--;
        	}
        }
    }
}
