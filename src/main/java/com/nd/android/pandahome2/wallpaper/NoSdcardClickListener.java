/*
 * Shows a short no-SD-card toast through the activity's host context whenever the attached view is
 * clicked, and does nothing else.
 */
package com.nd.android.pandahome2.wallpaper;

import android.view.View;
import android.widget.Toast;

import com.nd.android.pandahomepro.R;

class NoSdcardClickListener
  implements View.OnClickListener
{
  final StaticWallpaperActivity activity;

  NoSdcardClickListener(StaticWallpaperActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(View src) {
    Toast.makeText(this.activity.hostContext, R.string.common_no_sdcard, Toast.LENGTH_SHORT).show();
  }
}
