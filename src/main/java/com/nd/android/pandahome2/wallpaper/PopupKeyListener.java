/*
 * Lets the Back key close the online screen's category popup. When the popup exists, it is removed
 * from the window manager, the field is cleared and the key is consumed; any other case returns
 * false.
 */
package com.nd.android.pandahome2.wallpaper;

import android.view.KeyEvent;
import android.view.View;

class PopupKeyListener
  implements View.OnKeyListener
{
  final WallPaperOnlineActivity activity;

  PopupKeyListener(WallPaperOnlineActivity activity)
  {
    this.activity = activity;
  }

  public boolean onKey(View view, int keyCode, KeyEvent event)
  {
    if ((keyCode == KeyEvent.KEYCODE_BACK) && (this.activity.kindsPopup != null)) {
      this.activity.getWindowManager().removeView(this.activity.kindsPopup);
      this.activity.kindsPopup = null;
      return true;
    }
    return false;
  }
}
