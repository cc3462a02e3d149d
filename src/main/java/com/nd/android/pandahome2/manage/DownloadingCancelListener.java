/*
 * Cancel button handler: it clears the activity's running flag, which ends
 * DownloadingProgressThread's loop, and closes the screen without telling DownloadService
 * anything.
 */
package com.nd.android.pandahome2.manage;

import android.view.View;

class DownloadingCancelListener
  implements View.OnClickListener
{
  final DownloadingActivity activity;

  DownloadingCancelListener(DownloadingActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    this.activity.running = false;
    this.activity.finish();
  }
}
