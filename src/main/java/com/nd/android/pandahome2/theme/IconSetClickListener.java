/*
 * Click handler that reloads the icon set for the activity's current theme id and then asks the
 * activity's handler to rebind the grid.
 */
package com.nd.android.pandahome2.theme;

import android.view.View;

// Referenced classes of package com.nd.android.pandahome2.theme:
//            IconSetActivity

class IconSetClickListener
    implements android.view.View.OnClickListener
{

	final IconSetActivity activity;

    IconSetClickListener(IconSetActivity iconsetactivity)
    {
        activity = iconsetactivity;
    }

    public void onClick(View view)
    {
        // Icons from an earlier load are released before the list is replaced; a null list means
        // nothing has been loaded yet.
        if(activity.items != null)
            activity.releaseIcons();
        activity.items = activity.loadApps(activity.themeId);
        // Message 0 goes to the handler, which rebuilds the grid adapter from the new items.
        activity.handler.sendEmptyMessage(0);
    }
}
