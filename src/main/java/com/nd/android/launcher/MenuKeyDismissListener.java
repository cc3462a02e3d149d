/*
 * Key listener that closes the launcher's menu popup when MENU is pressed down while the popup is
 * showing.
 */
package com.nd.android.launcher;

import android.view.KeyEvent;
import android.view.View;

class MenuKeyDismissListener implements View.OnKeyListener
{
	final Launcher launcher;
	
	MenuKeyDismissListener( Launcher launcher )
	{
		this.launcher = launcher;
	}
	
   public boolean onKey(View v, int keyCode, KeyEvent event) {
      switch(keyCode) {         
           case KeyEvent.KEYCODE_MENU:              
             if((event.getAction() == KeyEvent.ACTION_DOWN) && launcher.menuWindow != null && launcher.menuWindow.isShowing())
            	 launcher.menuWindow.dismiss();
             break;  
           default:
        	   break;
        }
       // Returning false leaves every key unconsumed, MENU included, so the view's normal key
       // handling still runs.
       return false;
   }
}
