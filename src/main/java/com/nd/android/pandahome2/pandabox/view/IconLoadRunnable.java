/*
 * Loads an app's label, if it is still blank, and its icon at background thread priority, then
 * posts an IconUpdateRunnable with the results to the BadgedAppIconAdapter's handler, delayed by
 * its inflateCount in milliseconds. The shared persistTaskCount is decremented under the
 * PandaBoxDrawer class lock in a finally block, so it drops even when loading throws.
 */
package com.nd.android.pandahome2.pandabox.view;

import android.graphics.drawable.Drawable;

import com.nd.android.pandahome2.model2.AppInfo;
import com.nd.android.pandahome2.pandabox.PandaBoxDrawer;

class IconLoadRunnable implements Runnable
{
	final BadgedAppIconAdapter owner;
	
	AppInfo app;
	AppTextView textView;
	
	IconLoadRunnable(BadgedAppIconAdapter owner, AppInfo item, AppTextView label )
	{
		this.owner = owner;
		app = item;
		textView = label;
	}
	
	@Override
	public void run() 
	{
		android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        
		try {

			String temLabel = app.getLabel();
			if((temLabel==null)||(temLabel.equals("")))
			{
				app.loadLabel(owner.context);
			}
			
			Drawable icon = app.loadIcon(owner.context);
			String label = app.getLabel();

			owner.handler.postDelayed(new IconUpdateRunnable(this, icon, label), owner.inflateCount);
		} finally {
                
			synchronized(PandaBoxDrawer.class)
                    {
							PandaBoxDrawer.persistTaskCount--;
                    }
           }
    }
	
}
