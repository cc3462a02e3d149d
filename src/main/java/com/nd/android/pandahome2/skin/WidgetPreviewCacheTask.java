/*
 * Background task started by SkinMainHandler. It downloads each listed widget icon that is missing
 * from the sdcard cache and sends what 2 to the activity's handler after each download, so the
 * list redraws.
 */
package com.nd.android.pandahome2.skin;

import com.nd.android.util.AppUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class WidgetPreviewCacheTask implements Runnable {
    private List widgets;
    final SkinMainActivity activity;
    
    public WidgetPreviewCacheTask(SkinMainActivity activity, List widgets) {
        this.activity = activity;
        this.widgets = new ArrayList();
        // The new ArrayList is replaced at once, so the task iterates the caller's own list.
        this.widgets = widgets;
    }

    public synchronized void run() { 
        Iterator iter = widgets.iterator();
        while(iter.hasNext()) {
            // Checked before each item, so the loop stops once the activity is destroyed.
            if(activity.destroyed)
                break;
            SkinListItem widget = (SkinListItem)iter.next();
            String preview = AppUtil.buildImageCacheName(widget.skin.iconUrl, "/sdcard/PandaHome2/caches/Widgets/");
            File file = new File(preview);
            if(!file.exists()) {
                AppUtil.downloadImage(widget.skin.iconUrl, preview);
                activity.handler.obtainMessage(2).sendToTarget();
            }
        }
    }
    
}
