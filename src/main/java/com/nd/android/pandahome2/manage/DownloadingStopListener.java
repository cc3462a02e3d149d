/*
 * Stop button handler: it ends the progress loop, starts DownloadService with the extra "type" set
 * to 1 for the service to act on, and then closes the screen.
 */
package com.nd.android.pandahome2.manage;

import android.content.Intent;
import android.view.View;

class DownloadingStopListener
  implements View.OnClickListener
{
  final DownloadingActivity activity;

  DownloadingStopListener(DownloadingActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    this.activity.running = false;
    Intent intent = new Intent(this.activity.context, DownloadService.class);
    intent.putExtra("type", 1);
    this.activity.startService(intent);
    this.activity.finish();
  }
}
