/*
 * Key listener that, on the menu key, closes the drawer's popup if it is showing on key down, and
 * on the menu or any arrow key moves focus to the first item inside the anchor view; no key is
 * consumed.
 */
package com.nd.android.pandahome2.pandabox;

import android.view.KeyEvent;
import android.view.View;

import com.nd.android.pandahomepro.R;

class DrawerMenuKeyListener
    implements android.view.View.OnKeyListener
{

    DrawerMenuKeyListener(PandaBoxDrawer pandaboxdrawer, View view)
    {
        drawer = pandaboxdrawer;
        
        anchor = view;
    }

    @Override
    public boolean onKey(View view, int i, KeyEvent keyevent)
    {
        switch(i)
        {
        default:
            return false;

        case 82: // KEYCODE_MENU, falls through to the focus request
            if(keyevent.getAction() == KeyEvent.ACTION_DOWN && drawer.menuPopup != null && drawer.menuPopup.isShowing())
                drawer.menuPopup.dismiss();

        case 19: // DPAD keys
        case 20:
        case 21:
        case 22:
            // This runs for both down and up events, because only the popup dismissal checks the
            // action.
            anchor.findViewById(R.id.layout_item_1).requestFocus();
            break;
        }
        return false;
    }

    private final View anchor;
    final PandaBoxDrawer drawer;
}
