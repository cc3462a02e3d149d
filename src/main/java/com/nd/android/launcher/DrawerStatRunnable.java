/*
 * Runnable that, when run, stores null under the "Drawer" key of the SoftCache singleton.
 */
package com.nd.android.launcher;

import com.nd.android.pandahome2.theme.SoftCache;

class DrawerStatRunnable implements Runnable
{
    final PostRunnable owner;

    DrawerStatRunnable(PostRunnable postrunnable)
    {
        super();
        owner = postrunnable;
    }

    public void run()
    {
        SoftCache softcache = SoftCache.getInstance();
        softcache.put("Drawer", null);
    }
}
