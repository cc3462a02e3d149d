/*
 * Dialog button listener with an empty click handler; it keeps a reference to the activity but
 * never uses it.
 */
package com.nd.android.pandahome2.wallpaper;

import android.content.DialogInterface;

class NoopClickListener
  implements DialogInterface.OnClickListener
{
  final StaticWallpaperActivity activity;

  NoopClickListener(StaticWallpaperActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(DialogInterface dialog, int which)
  {
  }
}
