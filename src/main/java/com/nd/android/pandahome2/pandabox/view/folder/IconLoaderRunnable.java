/*
 * Fills the adapter's icon cache, keyed by app id, with drawables from the skin. It then asks the
 * adapter's handler to refresh the list.
 */
package com.nd.android.pandahome2.pandabox.view.folder;

import android.graphics.drawable.Drawable;

import com.nd.android.pandahome2.model2.AppOrder;
import com.nd.android.pandahome2.pandabox.skin.PandaBoxDrawables;
import com.nd.android.util.StringUtils;

import java.util.Iterator;
import java.util.List;

class IconLoaderRunnable implements Runnable {
	final AppSelectionAdapter adapter;
	
	IconLoaderRunnable(AppSelectionAdapter adapter) {
		this.adapter = adapter;
	}
	
    @Override
    public void run() {
    	List items = adapter.items;
    	Iterator itor = items.iterator();
    	while (itor.hasNext()) {
    		AppOrder app = (AppOrder)itor.next();
    		
    		String packageName = app.getPackageName();
        	int priority = app.getPriority();
        	// Priority 1000 looks up a drawable named after the package, falling back to the
        	// unclassified header name when the package is empty; priority 0 always uses that
        	// header name.
        	if (1000 == priority) {
        		if (StringUtils.isEmpty(packageName)) {
        			packageName = "panda_box_category_item_header_unclassified_icon";
        		}
        	} else if (0 != priority) { // any other priority stops loading without refreshing
        		return;
        	} else {
        		packageName = "panda_box_category_item_header_unclassified_icon";
        	}
        	
    		Drawable icon = PandaBoxDrawables.getInstance(adapter.context).loadDrawableByName(adapter.context, packageName);
    		// A missing drawable falls back to the adapter's default icon, so every processed app
    		// gets a cache entry.
    		if (null == icon) {
    			icon = adapter.defaultIcon;
    		}
    		adapter.icons.put(app.getAppId(), icon);
    	}
    	
    	// The refresh goes through the handler, so notifyDataSetChanged runs on the handler's
    	// thread rather than the one running this loop.
    	adapter.handler.sendEmptyMessage(0);
    }
}
