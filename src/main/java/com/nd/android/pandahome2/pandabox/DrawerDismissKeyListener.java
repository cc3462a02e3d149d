/*
 * Key listener that closes the drawer's menu popup when the menu key goes down while the popup is
 * showing; it never consumes a key event, so every key still reaches the view's normal handling.
 */
package com.nd.android.pandahome2.pandabox;

import android.view.KeyEvent;
import android.view.View;

class DrawerDismissKeyListener
    implements android.view.View.OnKeyListener
{

    DrawerDismissKeyListener(PandaBoxDrawer pandaboxdrawer)
    {
        drawer = pandaboxdrawer;
        
    }

    @Override
    public boolean onKey(View view, int i, KeyEvent keyevent)
    {
        switch(i)
        {
        default:
            return false;

        case 82: // KEYCODE_MENU
            if(keyevent.getAction() == KeyEvent.ACTION_DOWN && drawer.menuPopup != null && drawer.menuPopup.isShowing())
                drawer.menuPopup.dismiss();
            break;
        }
        return false;
    }

    final PandaBoxDrawer drawer;
}
