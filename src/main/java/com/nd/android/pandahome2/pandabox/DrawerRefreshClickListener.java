/*
 * Click listener that ignores which view was clicked and asks the drawer's launcher to close the
 * drawer, passing true.
 */
package com.nd.android.pandahome2.pandabox;

import android.view.View;

class DrawerRefreshClickListener
    implements android.view.View.OnClickListener
{

    DrawerRefreshClickListener(PandaBoxDrawer pandaboxdrawer)
    {
        drawer = pandaboxdrawer;
        
    }

    @Override
    public void onClick(View view)
    {
        drawer.launcher.closeDrawer(true);
    }

    final PandaBoxDrawer drawer;
}
