/*
 * Click listener that only shows a short toast with the no-SD-card string through the activity's
 * host context; the clicked view is not read.
 */
package com.nd.android.pandahome2.wallpaper;

import android.view.View;
import android.widget.Toast;

import com.nd.android.pandahomepro.R;

class NoSdcardAlertListener
  implements View.OnClickListener
{
  final StaticWallpaperActivity activity;

  NoSdcardAlertListener(StaticWallpaperActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(View view)
  {
    Toast.makeText(this.activity.hostContext, R.string.common_no_sdcard, Toast.LENGTH_SHORT).show();
  }
}
