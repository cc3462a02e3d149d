/*
 * Handler that rebinds the icon grid whenever a message arrives, whatever the message holds. It
 * builds a fresh adapter over the activity's current items and enables the grid.
 */
package com.nd.android.pandahome2.theme;

import android.os.Handler;
import android.os.Message;

// Referenced classes of package com.nd.android.pandahome2.theme:
//            IconSetActivity, IconSetAdapter

class IconSetHandler extends Handler
{

	final IconSetActivity activity;

    IconSetHandler(IconSetActivity iconsetactivity)
    {
        activity = iconsetactivity;
    }

    public void handleMessage(Message message)
    {
        // With a null list the grid keeps its old adapter and its enabled state.
        if(activity.items != null)
        {
            activity.gridView.setAdapter(new IconSetAdapter(activity, activity.items));
            activity.gridView.setEnabled(true);
        }
    }
}
