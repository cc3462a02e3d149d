/*
 * Click listener that closes the drawer's menu popup if it is open, then launches the theme shop
 * activity with the launcher as the context.
 */
package com.nd.android.pandahome2.pandabox;

import android.content.Intent;
import android.view.View;

import com.nd.android.pandahome2.manage.shop.ThemeShopMainActivity;

class ThemeShopClickListener
    implements android.view.View.OnClickListener
{

    ThemeShopClickListener(PandaBoxDrawer pandaboxdrawer)
    {
        drawer = pandaboxdrawer;
        
    }

    @Override
    public void onClick(View view)
    {
        if(drawer.menuPopup != null && drawer.menuPopup.isShowing())
            drawer.menuPopup.dismiss();
        Intent intent = new Intent();
        // Naming the activity class makes this an explicit intent, so it resolves only to that
        // activity.
        intent.setClass(drawer.launcher, ThemeShopMainActivity.class);
        drawer.launcher.startActivity(intent);
    }

    final PandaBoxDrawer drawer;
}
