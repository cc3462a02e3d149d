/*
 * Key listener for the menu popup that dismisses the popup on MENU key down and moves focus to the
 * layout_item_1 view for the MENU and D-pad keys.
 */
package com.nd.android.launcher;

import android.view.KeyEvent;
import android.view.View;

import com.nd.android.pandahomepro.R;

class MenuKeyFocusListener implements View.OnKeyListener {

	final Launcher launcher;
	
	private final View view;
	
	MenuKeyFocusListener( Launcher launcher, View view )
	{
		this.launcher = launcher;
		this.view = view;
	}
   
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		switch(keyCode) { 
            case KeyEvent.KEYCODE_MENU: 
            	if((event.getAction() == KeyEvent.ACTION_DOWN) && launcher.menuWindow != null && launcher.menuWindow.isShowing())
            		launcher.menuWindow.dismiss();
            // MENU falls through into this group, so a MENU event also requests focus on
            // layout_item_1 after any dismissal, for both down and up actions; other keys do
            // nothing.
            case KeyEvent.KEYCODE_DPAD_UP: 
            case KeyEvent.KEYCODE_DPAD_DOWN: 
            case KeyEvent.KEYCODE_DPAD_LEFT: 
            case KeyEvent.KEYCODE_DPAD_RIGHT: 
                View title = view.findViewById(R.id.layout_item_1);
                title.requestFocus();
        }
		// The event is never consumed.
		return false;
	}

}
